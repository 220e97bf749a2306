package com.jaldevo.refuelingcardrecharge.view.GridPasswordView;

/**
 * 密码视图的常规API
 */
interface PasswordView {
    /**
     * 密码内容变化的回调接口
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

    /**
     * 获取当前密码视图中填写的密码
     */
    String getPassWord();

    /**
     * 设置密码，用于密码预填
     *
     * @param password 传入预置密码
     */
    void setPassword(String password);

    /**
     * 清空密码
     */
    void clearPassword();

    /**
     * 改变密码的可见性
     */
    void togglePasswordVisibility();

    /**
     * 设置密码组件的密码可见性
     *
     * @param visible true: 密码可见
     *                false: 密码不可见
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 设置密码类型
     *
     * @param passWordType 显示密码类型
     */
    void setPasswordType(PasswordType passWordType);
}
