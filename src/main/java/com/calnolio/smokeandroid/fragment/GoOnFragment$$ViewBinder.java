/*
 * Looks up four views of a GoOnFragment layout by id in bind, casts each to its field's type and
 * assigns it to the fragment, then sets the same four fields back to null in unbind. The
 * fragment's ButterKnife.bind and ButterKnife.unbind calls drive these two methods.
 */
package com.calnolio.smokeandroid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnolio.smokeandroid.R;

public class GoOnFragment$$ViewBinder<T extends GoOnFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the id is missing,
        // so a layout lacking any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.back_top, "field 'backTop'");
        target.backTop = finder.castView(view, R.id.back_top, "field 'backTop'");
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.empty = finder.castView(view, R.id.empty, "field 'empty'");
        view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
        target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.backTop = null;
        target.empty = null;
        target.noNet = null;
    }
}
