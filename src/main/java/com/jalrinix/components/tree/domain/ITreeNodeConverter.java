/*
 * Names the entity properties that are projected as a node's text and, optionally, its type.
 */
package com.jalrinix.components.tree.domain;

public interface ITreeNodeConverter {
    /**
     * 树节点名称
     * @return
     */
    public String text();

    /**
     * 节点类型
     * @return
     */
    public String nodeType();
}
