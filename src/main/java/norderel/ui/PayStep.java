package norderel.ui;

/**
 * 支付步骤接口，为初始化该 SDK 则实现此接口
 */
interface PayStep {

    /**
     * 准备完成 初始化-->支付
     */
    void prepare();

    /**
     * 初始化完成后的回调
     */
    void execute();
}
