/*
 * Holds a tree of GenericTreeNode objects under one root and answers size, lookup and traversal
 * queries by recursing from the root through each node's children list. A null root means an empty
 * tree, and every public query checks for it first, so the recursive helpers never receive a null
 * node. Lookup is a depth-first pre-order search, and build collects nodes into a fresh list.
 */
package com.zalvimex.tree;

import java.util.ArrayList;
import java.util.List;

/** A tree of GenericTreeNodes under one root, searchable by node data. */
public class GenericTree<T> {
    private GenericTreeNode<T> root;

    public GenericTreeNode<T> getRoot() {
        return root;
    }

    public void setRoot(GenericTreeNode<T> root) {
        this.root = root;
    }

    public boolean isEmpty() {
        return root == null;
    }

    public int getNumberOfNodes() {
        return root == null ? 0 : count(root);
    }

    private int count(GenericTreeNode<T> node) {
        int n = 1;
        // Counts this node plus all descendants; a root with two leaf children gives 1 + 1 + 1 =
        // 3.
        for (GenericTreeNode<T> child : node.getChildren()) n += count(child);
        return n;
    }

    public boolean exists(T dataToFind) {
        return find(dataToFind) != null;
    }

    /** The first node (pre-order) whose data equals dataToFind, null when there is none. */
    public GenericTreeNode<T> find(T dataToFind) {
        return root == null ? null : find(root, dataToFind);
    }

    private GenericTreeNode<T> find(GenericTreeNode<T> node, T dataToFind) {
        // Null data matches only a null search value, otherwise equals decides; each node is
        // tested before its children.
        if (node.getData() == null ? dataToFind == null : node.getData().equals(dataToFind)) return node;
        for (GenericTreeNode<T> child : node.getChildren()) {
            GenericTreeNode<T> found = find(child, dataToFind);
            if (found != null) return found;
        }
        return null;
    }

    /** All nodes from the root in the given order. */
    public List<GenericTreeNode<T>> build(GenericTreeTraversalOrderEnum order) {
        List<GenericTreeNode<T>> list = new ArrayList<>();
        if (root != null) walk(root, order, list);
        return list;
    }

    private void walk(GenericTreeNode<T> node, GenericTreeTraversalOrderEnum order, List<GenericTreeNode<T>> list) {
        // An order that is neither PRE_ORDER nor POST_ORDER, null included, still visits every
        // node but adds none, so build returns an empty list.
        if (order == GenericTreeTraversalOrderEnum.PRE_ORDER) list.add(node);
        for (GenericTreeNode<T> child : node.getChildren()) walk(child, order, list);
        if (order == GenericTreeTraversalOrderEnum.POST_ORDER) list.add(node);
    }
}
