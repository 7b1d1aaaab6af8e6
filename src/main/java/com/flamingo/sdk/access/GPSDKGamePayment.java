package com.flamingo.sdk.access;

/**
 * 游戏的一笔订单: price in yuan, count, the game's serial number and item, and a reserved value that
 * comes back in the pay notice.
 */
public class GPSDKGamePayment {
    public float mItemPrice;
    public int mItemCount;
    public String mSerialNumber;
    public String mItemId;
    public String mItemName;
    public String mPaymentDes;
    public String mReserved;
}
