package com.jalrinix.core.ui.commond;

/**
 * 页面查询命令对象
 */
public interface IQueryCommond {
}
