/*
 * Callbacks a payment view implements; PayController is one implementation.
 */
package norderel.ui;

public interface PayView {

    void onAction(int type);

    void dismissForMode(int mode);
    void onDetach();
    void showMessage(int type, String msg);
    void setPayService(PayService svr);

}
