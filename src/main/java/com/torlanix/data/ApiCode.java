package com.torlanix.data;

/**
 * The shop API's return codes: API0001 success, API0002 failure, API0003 no data, API5102 not enough stock.
 */
public enum ApiCode {
    API0001,
    API0002,
    API0003,
    API5102
}
