/*
 * Holds a function name and its FunctionParams, the JSON data sent by the web page, which
 * WebModelImpl fills and passes on to the view.
 */
package com.fentedor.medidoctorcbd.webview.widget;

/**
 * H5传递的Json数据
 */

public class WebBean {
    private String functionName;
    private FunctionParams functionParams;

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public FunctionParams getFunctionParams() {
        return functionParams;
    }

    public void setFunctionParams(FunctionParams functionParams) {
        this.functionParams = functionParams;
    }
}
