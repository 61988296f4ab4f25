/*
 * Builds an ImagePagerFragment for the grid's image list at the tapped position and shows it as a
 * dialog through a fade transaction.
 */
package com.lormenia.qwb.widget;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.lormenia.qwb.fragment.ImagePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a thumbnail of an image grid opens the image pager over all the images, starting at
 * the tapped one.
 */
public class ImageClickListener implements AdapterView.OnItemClickListener {

    private final List<String> images;
    private final FragmentManager fragmentManager;

    public ImageClickListener(List<String> images, FragmentManager fragmentManager) {
        this.images = images;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is copied into a new ArrayList, so later changes to the grid's list do not
        // reach the open pager. The position must match the index in images.
        DialogFragment imagesDialog = ImagePagerFragment.newInstance(position, new ArrayList<String>(images));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // show adds the dialog to the transaction and commits it under the tag imagepager.
        imagesDialog.show(transaction, "imagepager");
    }
}
