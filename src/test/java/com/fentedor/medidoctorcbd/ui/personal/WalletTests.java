package com.fentedor.medidoctorcbd.ui.personal;

/**
 * Seed data of the wallet tests: 王医生's wallet, income records and payment card.
 */
final class WalletTests {
    private WalletTests() {
    }

    /** A wallet with the given balance (amounts as JSON numbers). */
    static String wallet(String balance) {
        return ",\"wallets\":[{\"mobile\":\"13900000001\",\"balance\":" + balance
                + ",\"amount\":3680,\"potentialIncome\":200}]";
    }

    /** His bank card; with or without the ID photo the withdrawal asks for. */
    static String card(boolean withPhoto) {
        return ",\"cards\":[{\"mobile\":\"13900000001\",\"name\":\"王医生\",\"bankName\":\"中国工商银行\","
                + "\"cardNo\":\"6222020012341234\",\"bankAddr\":\"城东支行\",\"cardUrl\":\""
                + (withPhoto ? "http://127.0.0.1/files/id.jpg" : "") + "\"}]";
    }

    /** Three income records over two months, newest first: 3 Mar, 1 Mar, 20 Feb. */
    static final String RECORDS = ",\"walletRecords\":["
            + "{\"mobile\":\"13900000001\",\"realname\":\"图文咨询-张三\",\"price\":\"+30.00\",\"created\":\"2024-03-03 10:00:00\"},"
            + "{\"mobile\":\"13900000001\",\"realname\":\"电话咨询-李四\",\"price\":\"+50.00\",\"created\":\"2024-03-01 09:00:00\","
            + "\"description\":\"已到账\"},"
            + "{\"mobile\":\"13900000001\",\"realname\":\"签约服务-赵六\",\"price\":\"+120.00\",\"created\":\"2024-02-20 15:00:00\"}]";
}
