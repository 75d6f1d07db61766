/*
 * Binds the six view fields of a SearchActivity to views found by resource id, and later clears
 * them. inject casts each view returned by findRequiredView to the field's type and passes a label
 * naming the field, which the finder can use when a view is absent.
 */
package com.obnotro.lock.manage.ui.function.lock;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnotro.lock.manage.R;
import com.obnotro.lock.manage.widget.PLALoadMoreListView;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    target.et_search = (EditText) finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.tv_cancel = (TextView) finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.btn_clear_history = (Button) finder.findRequiredView(source, R.id.btn_clear_history, "field 'btn_clear_history'");
    target.rv_history = (RecyclerView) finder.findRequiredView(source, R.id.rv_history, "field 'rv_history'");
    target.mListView = (PLALoadMoreListView) finder.findRequiredView(source, R.id.pla_listView, "field 'mListView'");
    target.ll_listView = (LinearLayout) finder.findRequiredView(source, R.id.ll_listView, "field 'll_listView'");
  }

  /**
   * Nulls exactly the fields that inject assigns, so a field added there must also be cleared
   * here.
   */
  public static void reset(SearchActivity target) {
    target.et_search = null;
    target.tv_cancel = null;
    target.btn_clear_history = null;
    target.rv_history = null;
    target.mListView = null;
    target.ll_listView = null;
  }
}
