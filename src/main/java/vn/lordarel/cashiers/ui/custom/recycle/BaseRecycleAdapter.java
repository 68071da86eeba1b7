/*
 * Keeps the rows in one ArrayList and hands every RecyclerView callback to an
 * AdapterDelegatesManager, which picks a delegate for each row. Each change to the list is
 * followed by the matching notify call, so the list updates only the rows concerned. The attached
 * RecyclerView, kept by onAttachedToRecyclerView, lets the isScroll variants scroll to a row. A
 * subclass must register its delegates on getDelegateManager before the list is shown, since view
 * types come from them.
 */
package vn.lordarel.cashiers.ui.custom.recycle;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.List;

import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore;

/**
 * Base of the app's list adapters. The rows live in one list of mixed items; each subclass adds the delegates
 * that draw them (the order of addDelegate calls sets the view types). A LoadMore row at the end marks a page
 * being fetched until loadMoreItem brings the page in.
 * The flags named isScroll scroll the attached list to the row concerned.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecycleContract.Adapter {

    /**
     * The first delegate whose isForViewType accepts a row decides its view type, its holder and
     * its binding.
     */
    private final AdapterDelegatesManager<List<Object>> delegateManager = new AdapterDelegatesManager<>();
    /**
     * Never replaced, only changed in place, so getList hands out the live list. A caller that
     * changes it directly must call a notify method itself.
     */
    private final List<Object> list = new ArrayList<>();
    /**
     * Null while the adapter is on no list; scrollTo then does nothing.
     */
    private RecyclerView recyclerView;

    public AdapterDelegatesManager<List<Object>> getDelegateManager() {
        return delegateManager;
    }

    public List<Object> getList() {
        return list;
    }

    /** Replaces all rows. */
    public void setList(List<? extends Object> items) {
        list.clear();
        // A null list just empties the adapter.
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Appends rows at the end. */
    public void addList(List<? extends Object> items) {
        insertItem(list.size(), items, false);
    }

    /** Takes the trailing LoadMore row away and appends the page that came in (an empty page only ends the wait). */
    public void loadMoreItem(List<? extends Object> items) {
        int last = list.size() - 1;
        // Removes every LoadMore row at the end, one at a time, each with its own notify. For [a,
        // b, LoadMore], index 2 is removed, the loop stops at b, and the new page goes in at index
        // 2.
        while (last >= 0 && list.get(last) instanceof LoadMore) {
            list.remove(last);
            notifyItemRemoved(last);
            last--;
        }
        // An empty or null page stops in insertItem, so only the LoadMore row goes.
        addList(items);
    }

    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public void insertItem(int position, @NonNull Object item) {
        insertItem(position, item, false);
    }

    public void insertItem(int position, Object item, boolean isScroll) {
        // ArrayList.add accepts positions from 0 to size and throws IndexOutOfBoundsException for
        // any other.
        list.add(position, item);
        notifyItemInserted(position);
        if (isScroll) {
            scrollTo(position);
        }
    }

    public void insertItem(int position, List<? extends Object> items) {
        insertItem(position, items, false);
    }

    public void insertItem(int position, List<? extends Object> items, boolean isScroll) {
        // Empty or null input changes nothing and sends no notify.
        if (items == null || items.isEmpty()) {
            return;
        }
        list.addAll(position, items);
        // The rows from position onward shift down by items.size(), and one range notify covers
        // all of them.
        notifyItemRangeInserted(position, items.size());
        if (isScroll) {
            scrollTo(position);
        }
    }

    /** Appends rows at the end. */
    public void insertItem(List<? extends Object> items) {
        insertItem(list.size(), items, false);
    }

    public void insertItem(List<? extends Object> items, boolean isScroll) {
        insertItem(list.size(), items, isScroll);
    }

    public void removeItem(int position) {
        removeItem(position, false);
    }

    /** With isRefreshBelow the rows after the removed one are bound again, so they show their new positions. */
    public void removeItem(int position, boolean isRefreshBelow) {
        // Positions out of range are ignored, so a stale position does nothing.
        if (position < 0 || position >= list.size()) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        // Example: removing row 2 of five leaves four rows, and rows 2 and 3 are bound again
        // (count 4 - 2 = 2). Removing the last row leaves nothing below to bind.
        if (isRefreshBelow && position < list.size()) {
            notifyItemRangeChanged(position, list.size() - position);
        }
    }

    @Override
    public void updateItem(int position) {
        updateItem(position, false);
    }

    @Override
    public void updateItem(int position, boolean isScroll) {
        // Rebinds the row from the list's current item, so the item must be changed in place
        // first.
        notifyItemChanged(position);
        if (isScroll) {
            scrollTo(position);
        }
    }

    @Override
    public void reloadAll() {
        notifyDataSetChanged();
    }

    /** Reloads every row; with dataMore the list is scrolled to thisItemSelected. */
    public void reloadAll(boolean dataMore, int thisItemSelected) {
        notifyDataSetChanged();
        if (dataMore) {
            scrollTo(thisItemSelected);
        }
    }

    private void scrollTo(int position) {
        // Needs an attached list and a position inside the rows; otherwise the scroll is skipped,
        // so a position of -1 does nothing.
        if (recyclerView != null && position >= 0 && position < list.size()) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(list, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegateManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegateManager.onBindViewHolder(list, position, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The payload form lets a delegate update part of a row after notifyItemChanged is called
        // with a payload.
        delegateManager.onBindViewHolder(list, position, holder, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        delegateManager.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        // The delegate decides whether a holder that RecyclerView couldn't recycle, such as one
        // with transient state, is recycled anyway.
        return delegateManager.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        delegateManager.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        delegateManager.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept for scrollTo; the latest list to attach replaces any earlier one.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Clears the reference only when the list leaving is the one kept, so a detach from an
        // older list keeps scrolling working on the newer one.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }
}
