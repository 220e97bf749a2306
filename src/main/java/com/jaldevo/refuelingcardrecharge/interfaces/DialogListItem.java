package com.jaldevo.refuelingcardrecharge.interfaces;

/** 做成对话框列表的item，必须实现此接口，之后重写 getId 和 getName  返回相应的值，作为展示 */
public interface DialogListItem {

  String getId();

  String getName();

}
