package com.zalvimex.tree;

import java.util.ArrayList;
import java.util.List;

/** A node of a GenericTree: its data, its parent (null for the root) and its ordered children. */
public class GenericTreeNode<T> {
    private T data;
    private GenericTreeNode<T> parent;
    private final List<GenericTreeNode<T>> children = new ArrayList<>();

    public GenericTreeNode() {
    }

    public GenericTreeNode(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public GenericTreeNode<T> getParent() {
        return parent;
    }

    public List<GenericTreeNode<T>> getChildren() {
        return children;
    }

    public int getNumberOfChildren() {
        return children.size();
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /** Adds child as the last child of this node and makes this node its parent. */
    public void addChild(GenericTreeNode<T> child) {
        child.parent = this;
        children.add(child);
    }

    public GenericTreeNode<T> getChildAt(int index) {
        return children.get(index);
    }

    public void removeChildAt(int index) {
        children.remove(index).parent = null;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
