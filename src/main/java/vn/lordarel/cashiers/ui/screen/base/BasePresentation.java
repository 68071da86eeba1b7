/*
 * Base for secondary-screen presentations that registers each instance with the shared
 * BasePresentationHelper and reports show and hide to it. The constructor stores the index
 * returned by helper.add, and show passes that index back; hide passes the instance itself. isShow
 * follows the last show, hide or dismiss call. Clicks on views wired to this listener go to an
 * optional outside listener, and subclasses must implement onSelect(boolean).
 */
package vn.lordarel.cashiers.ui.screen.base;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import timber.log.Timber;

public abstract class BasePresentation extends Presentation implements View.OnClickListener {
    public View.OnClickListener onClickListener;
    public BasePresentationHelper helper;
    public boolean isShow;
    int index;

    /**
     * Registration happens in the constructor, so every instance is added to the helper even if it
     * is never shown.
     */
    public BasePresentation(Context outerContext, Display display) {
        super(outerContext, display);
        helper = BasePresentationHelper.getInstance();
        index = helper.add(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.onClickListener = l;
    }

    @Override
    public void hide() {
        super.hide();
        helper.hide(this);
        isShow = false;
        Timber.e("hide");
    }

    @Override
    public void show() {
        super.show();
        Timber.e("show");
        helper.show(index);
        isShow = true;
    }


    /**
     * Only the flag is cleared here; unlike hide, dismiss does not tell the helper.
     */
    @Override
    public void dismiss() {
        isShow = false;
        Timber.e("dismiss");
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) onClickListener.onClick(v);
    }

    public abstract void onSelect(boolean isShow);
}
