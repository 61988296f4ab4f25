/*
 * Holds one page of wallet records parsed from a server reply.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * One page of wallet (balance) records.
 */
public class WalletArray extends Bean {

    public ArrayList<Wallet> data;

    public WalletArray() {
    }
}
