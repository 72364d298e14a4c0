/*
 * Checks LoadMoreAdapter's counting, its footer row, the copying of items and the reporting of
 * clicks. It uses a minimal anonymous subclass whose holders wrap a plain View and bind nothing.
 * The tests set the adapter's loadEnabled and listener fields directly.
 */
package com.ge81.openclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {
    /**
     * JUnit creates a new test object for each method, so every test gets a fresh adapter.
     */
    private final LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>() {
        @Override
        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(new View(RuntimeEnvironment.getApplication())) {
                @Override
                protected void onBindItem(int position) {
                }
            };
        }
    };

    @Test
    public void aSubclassOnAListGetsAFooterThatStartsLoading() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // The test expects the list-taking constructor to enable loading: one item plus the footer
        // gives a count of 2.
        LoadMoreAdapter<String> loading = new LoadMoreAdapter<String>(list) {
            @Override
            public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
                return adapter.createItemHolder(parent, viewType);
            }
        };
        loading.setItems(Arrays.asList("a"));
        assertEquals(2, loading.getItemCount());
        // The footer row's view type makes onCreateViewHolder wrap the adapter's own footer view.
        assertSame(loading.getFooter(), loading.onCreateViewHolder(list, loading.getItemViewType(1)).itemView);
        assertFalse(loading.getFooter().checkCanLoading(true));
    }

    @Test
    public void countsCopiedItemsAndFooterOnlyWhenLoading() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        adapter.setItems(list);
        // The count stays 2 after the caller's list grows, which shows that setItems keeps its own
        // copy.
        list.add("c");
        assertEquals(2, adapter.getItemCount());
        adapter.loadEnabled = true;
        // With loadEnabled, the footer adds a row at index 2 whose view type is 10000.
        assertEquals(3, adapter.getItemCount());
        assertEquals(10000, adapter.getItemViewType(2));
        // null is accepted and empties the adapter.
        adapter.setItems(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void clickReportsBoundPosition() {
        final List<Object> clicks = new ArrayList<>();
        adapter.listener = new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LoadMoreAdapter source, int position) {
                clicks.add(source);
                clicks.add(position);
            }
        };
        adapter.setItems(Arrays.asList("a", "b"));
        LoadMoreAdapter.BaseViewHolder holder = adapter.createItemHolder(null, 0);
        holder.itemView.performClick();
        // A holder that was never bound reports no click.
        assertTrue(clicks.isEmpty());
        // Binding at position 1 ties later clicks to that position and to this adapter.
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertSame(adapter, clicks.get(0));
        assertEquals(1, clicks.get(1));
    }
}
