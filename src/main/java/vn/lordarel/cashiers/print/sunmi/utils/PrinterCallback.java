/*
 * Contract through which an upper layer receives print result strings and reports the status of
 * the printer it has selected.
 */
package vn.lordarel.cashiers.print.sunmi.utils;

public interface PrinterCallback {
    //返回打印结果
    void onReturnString(String result);
    //返回上层当前选择的打印机状态
    String getResult();
}
