/*
 * Supplies the rows of the order list to the shared page handling. Gson maps the body to
 * TaskOrder, and its data list is both stored on fragment.orders and returned.
 */
package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.sport.model.TaskOrder;

import java.util.List;

/**
 * Reply of myorder/getOrderList: a page of the tab's orders.
 */
class OrderListCallback extends PageListCallback<TaskOrderStateListFragment> {

    OrderListCallback(TaskOrderStateListFragment fragment, String tag) {
        super(fragment, tag);
    }

    @Override
    List<?> keepRows(String body) {
        return fragment.orders = new Gson().fromJson(body, TaskOrder.class).data;
    }
}
