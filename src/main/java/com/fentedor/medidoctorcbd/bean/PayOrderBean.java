package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A payment order (WeChat or Alipay) returned before paying.
 */
public class PayOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
