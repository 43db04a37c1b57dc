package com.fentara.tinymall;

/**
 * 这个类仅供 Data Binding 编译器使用，强制编译器生成 DataBinder 入口类。
 */
public class DataBindingTriggerClass {
}
