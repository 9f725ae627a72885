package com.jalrinix.components.tree.ui.commond;

/**
 * 符合前端树组件JSON规范的结点
 */
public interface ITreeNodeCommond {
}
