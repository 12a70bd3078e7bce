package com.fentedor.maxim.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives incoming SMS broadcasts and, when a message body contains a match of the pattern,
 * sends the first match to the handler as a Message with what = 1 and obj = the matched text.
 */
public class BroadcastReceiverHelper extends BroadcastReceiver {

    public static final int MSG_CODE = 1;

    private final Pattern pattern;
    private final Handler handler;

    /**
     * @param regex   the pattern to look for in each message body, e.g. a 4-digit code
     * @param context the registering component (kept only by the caller)
     * @param handler receives what = 1 with the match as obj
     */
    public BroadcastReceiverHelper(String regex, Context context, Handler handler) {
        this.pattern = Pattern.compile(regex);
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || handler == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = extras.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage sms;
            if (Build.VERSION.SDK_INT >= 23 && format != null) {
                sms = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                sms = SmsMessage.createFromPdu((byte[]) pdu);
            }
            if (sms != null && sms.getMessageBody() != null) {
                body.append(sms.getMessageBody());
            }
        }
        Matcher matcher = pattern.matcher(body);
        if (matcher.find()) {
            Message msg = handler.obtainMessage(MSG_CODE, matcher.group());
            handler.sendMessage(msg);
        }
    }
}
