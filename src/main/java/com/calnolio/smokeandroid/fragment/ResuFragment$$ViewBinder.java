/*
 * Connects the four view fields of ResuFragment to views in its inflated layout for ButterKnife.
 * bind looks up each view by resource id in the given source and casts it to its field's type.
 * unbind sets the same four fields back to null, so the fragment stops holding those views once
 * its view is gone.
 */
package com.calnolio.smokeandroid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnolio.smokeandroid.R;

public class ResuFragment$$ViewBinder<T extends ResuFragment>  implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is not found in source, and uses the quoted field
        // description in its error; castView then converts the view to the field's type.
        view = (View)finder.findRequiredView(source, R.id.fragment_resultResult_listView, "field 'fragmentResultResultListView'");
        target.fragmentResultResultListView = (PullToRefreshListView) finder.castView(view, R.id.fragment_resultResult_listView, "field 'fragmentResultResultListView'");

        view = (View)finder.findRequiredView(source, R.id.fragment_resultResult_back_top, "field 'fragmentResultResultBackTop'");
        target.fragmentResultResultBackTop=(ImageView)finder.castView(view, R.id.fragment_resultResult_back_top, "field 'fragmentResultResultBackTop'");

        view = (View)finder.findRequiredView(source, R.id.fragment_resultResult_empty, "field 'fragmentResultResultEmpty'");
        target.fragmentResultResultEmpty=(TextView)finder.castView(view, R.id.fragment_resultResult_empty, "field 'fragmentResultResultEmpty'");

        view = (View)finder.findRequiredView(source, R.id.fragment_resultResult_no_net, "field 'fragmentResultResultNoNet'");
        target.fragmentResultResultNoNet=(TextView)finder.castView(view, R.id.fragment_resultResult_no_net, "field 'fragmentResultResultNoNet'");
    }

    @Override
    public void unbind(T target){
        // ButterKnife.unbind, called from the fragment's onDestroyView, lands here and drops every
        // bound reference.
        target.fragmentResultResultListView=null;
        target.fragmentResultResultBackTop=null;
        target.fragmentResultResultEmpty=null;
        target.fragmentResultResultNoNet=null;

    }
}
