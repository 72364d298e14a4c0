/*
 * Wraps a list of items for a RecyclerView and adds one extra footer row, a PullRefreshLayoutFoot,
 * after the items whenever loading is enabled and the list is not empty. The footer's delayed load
 * starts from two places: when its view holder is created, and when a scroll leaves the last
 * adapter position visible with the footer as the bottom child. Subclasses supply item holders
 * through createItemHolder and optional view types through getItemType. BaseViewHolder.bind
 * records the adapter and position, so a tap on an item can reach the shared OnItemClickListener.
 * The footer and scroll listener are built only in the constructor that takes a RecyclerView, so
 * the footer paths need that constructor.
 */
package com.ge81.openclient.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ge81.openclient.util.ResourceUtils;
import com.ge81.openclient.widget.PullRefreshLayoutFoot;
import com.quark.AiCamera.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    /**
     * Backing list. Its positions map straight to adapter positions because the header count is
     * zero.
     */
    public List<T> items = new ArrayList<>();

    /**
     * View type reserved for the footer row. A getItemType result equal to this value would be
     * built as a footer holder in onCreateViewHolder.
     */
    private static final int FOOTER_VIEW_TYPE = 10000;

    protected RecyclerView recyclerView;
    protected PullRefreshLayoutFoot footer;

    /**
     * Set to true only by the RecyclerView constructor. While it is false, no footer row is
     * counted and the scroll listener returns at once.
     */
    protected boolean loadEnabled;

    /**
     * Base for every holder this adapter returns, since onBindViewHolder casts to it. It carries
     * the adapter and position from the last bind for the click dispatcher.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        private LoadMoreAdapter adapter;
        /**
         * Adapter position given at the last bind. It keeps that value until the holder is bound
         * again.
         */
        public int position;

        public BaseViewHolder(View itemView) {
            super(itemView);

            // only attach the item click dispatcher when no click listener is set yet
            if (!itemView.hasOnClickListeners()) {
                // Reads adapter and position when the tap happens, so a tap before the first bind,
                // while adapter is still null, is ignored.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null && adapter.listener != null) {
                            adapter.listener.onItemClick(adapter, position);
                        }
                    }
                });
            }
        }

        /**
         * Called from onBindViewHolder for item holders only. It stores the adapter and position
         * before onBindItem, so the click handler and the subclass both see the current values.
         */
        final void bind(LoadMoreAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
            onBindItem(position);
        }

        protected abstract void onBindItem(int position);
    }

    /**
     * Wraps the one shared footer view. onBindItem is empty because onBindViewHolder returns early
     * for the footer.
     */
    final class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected final void onBindItem(int position) {

        }
    }

    public LoadMoreAdapter() {
    }

    protected LoadMoreAdapter(@Nullable RecyclerView recyclerView) {
        this.loadEnabled = true;
        this.recyclerView = recyclerView;

        RecyclerView.LayoutParams footerLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One footer view is made per adapter and reused for each footer holder. Its MATCH_PARENT
        // width lets it span the list.
        footer = new PullRefreshLayoutFoot(this.recyclerView.getContext());
        footer.setLayoutParams(footerLayoutParams);
        // Sets the tip text for the loading state from a string resource.
        footer.setTipText(PullRefreshLayoutFoot.STATE_LOADING, ResourceUtils.getString(R.string.pull_refresh_007));

        // scroll to bottom -> begin load
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Buffer sized to the span count on the first staggered-grid scroll and reused by
            // later scrolls.
            int[] lastPositions;

            @Override public final void onScrolled(RecyclerView rv, int dx, int dy) {
                // Nothing to check while no children are attached.
                if (rv.getChildCount() <= 0) {
                    return;
                }

                if (!loadEnabled) {
                    return;
                }

                final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                // The last child held by the layout manager is taken as the bottom view. The
                // footer test below needs it to be the footer view itself.
                final View bottomView = layoutManager.getChildAt(rv.getChildCount() - 1);
                if (bottomView == null) {
                    return;
                }

                int lastItemPos = 0;

                // A staggered grid reports one last-visible position per span, and the highest is
                // taken. For example, spans ending at 7 and 9 give 9.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    final StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) layoutManager;
                    if (lastPositions == null) {
                        lastPositions = new int[sgm.getSpanCount()];
                    }
                    sgm.findLastVisibleItemPositions(lastPositions);
                    lastItemPos = findMaxPosition(lastPositions);
                } else {
                    lastItemPos = layoutManager.getPosition(bottomView);
                }

                // Example: 20 items with loading enabled give an item count of 21, so the footer
                // sits at position 20 and a match here means it is on screen.
                if (lastItemPos == getItemCount() - 1) { // footer
                    if (bottomView instanceof PullRefreshLayoutFoot) {
                        // begin load delay
                        final PullRefreshLayoutFoot foot = (PullRefreshLayoutFoot) bottomView;
                        // Checks the adapter's own footer but starts the delay on the bottom view.
                        // Both are the same object because every footer holder wraps the footer
                        // field.
                        if (footer.checkCanLoading(true)) {
                            foot.startLoadDelay();
                        }
                    }
                }
            }

            // Reads positions[0], so it needs a non-empty array. That holds here because the array
            // is sized by the span count.
            private int findMaxPosition(int[] positions) {
                int last = positions[0];
                for (int i : positions) {
                    if (i > last) {
                        last = i;
                    }
                }
                return last;
            }
        });
    }

    private PullRefreshLayoutFoot startFooterLoading() {
        if (footer.checkCanLoading(true)) {
            footer.startLoadDelay();
        }
        return footer;
    }

    private static int getHeaderCount() {
        return 0;
    }

    private static int getFooterCount() {
        return 1;
    }

    /**
     * Adds the footer only when loading is enabled and at least one item exists, so an empty list
     * shows no footer. For example, 0 items give 0 and 5 items give 6.
     */
    @Override
    public final int getItemCount() {
        if (loadEnabled && items.size() > 0) {
            return items.size() + getHeaderCount() + getFooterCount();
        } else {
            return items.size() + getHeaderCount();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Follows the same condition as getItemCount, so the last position is the footer exactly
        // when a footer is counted; otherwise the subclass decides the type.
        if (loadEnabled && items.size() > 0 && position == getItemCount() - 1) {
            return FOOTER_VIEW_TYPE;
        } else {
            return getItemType(position);
        }
    }

    /**
     * Subclasses override this for several item layouts. By default every item is type 0.
     */
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new footer holder means the footer is about to appear, so the delayed load starts here
        // as well. The scroll listener covers the case where the holder already exists.
        if (viewType == FOOTER_VIEW_TYPE) {
            // begin load delay
            if (footer.checkCanLoading(true)) {
                footer.startLoadDelay();
            }
            return new FooterViewHolder(footer);
        } else {
            return createItemHolder(parent, viewType);
        }
    }

    private BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            // begin load delay
            if (footer.checkCanLoading(true)) {
                footer.startLoadDelay();
            }
            return new FooterViewHolder(footer);
        } else {
            return createItemHolder(parent, viewType);
        }
    }

    public abstract BaseViewHolder createItemHolder(ViewGroup parent, int viewType);

    /**
     * Footer rows are told apart by their view class, so item views must not be
     * PullRefreshLayoutFoot instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        if (baseViewHolder.itemView instanceof PullRefreshLayoutFoot) {
            return;
        }
        baseViewHolder.bind(this, position);
    }

    private void bindHolder(BaseViewHolder holder, int position) {
        if (holder.itemView instanceof PullRefreshLayoutFoot) {
            return;
        }
        holder.bind(this, position);
    }

    public final PullRefreshLayoutFoot getFooter() {
        return footer;
    }

    private void insertItem(int index, T item) {
        if (item == null) {
            return;
        }

        // A null item, or an index outside 0 to size-1, leaves the list unchanged.
        if (index >= 0 && index < items.size()) {
            items.add(index, item);
            notifyItemInserted(index);
        }
    }

    private void addItem(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);

        notifyItemChanged(items.size() - 1);
    }

    private void appendItems(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);

        notifyDataSetChanged();
    }

    private void insertItemSilently(int index, T item) {
        if (item == null) {
            return;
        }

        // Also accepts index == size, which appends. No notify is sent, so the caller has to
        // notify the adapter afterwards.
        if (index >= 0 && index <= items.size()) {
            items.add(index, item);
        }
    }

    private void insertItems(int index, List<T> list) {
        if (list == null) {
            return;
        }

        if (index >= 0 && index <= items.size()) {
            items.addAll(index, list);
        }
    }

    private void addItemSilently(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    private void addAllSilently(List<T> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
    }

    private void removeItemAt(int index) {
        if (items == null) {
            return;
        }

        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Removes the first equal element, then refreshes the whole list even when nothing matched.
     */
    private void removeItem(T item) {
        if (items != null) {
            items.remove(item);
        }
        notifyDataSetChanged();
    }

    private List<T> replaceItems(List<T> list) {
        if (list == null) {
            items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(list);
        }
        notifyDataSetChanged();
        return items;
    }

    private List<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    private void clearItems() {
        if (items == null) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    private void appendItemList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Stores a copy, so later changes to the caller's list stay out of the adapter. Null gives an
     * empty list, and the returned list is the adapter's own.
     */
    public final List<T> setItems(List<T> list) {
        if (list == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = new ArrayList<>(list);
        }
        notifyDataSetChanged();
        return this.items;
    }

    /**
     * Shared by all holders through the adapter reference stored at bind. While it is null, taps
     * do nothing.
     */
    public OnItemClickListener listener;

    private void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(LoadMoreAdapter adapter, int position);
    }
}
