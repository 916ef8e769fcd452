/*
 * Plain JUnit tests for CollectionPatch. Each case turns two strings into character lists and
 * builds ops with diff or compare. It applies them to a copy of the source list through an adapter
 * and checks both the resulting list and a second list rebuilt only from the adapter's
 * notifications. A third test checks that filter keeps the order of the elements it keeps.
 */
package com.melvavik.midrange.utils;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionPatchTest {
    /**
     * Boxes each character of s into a new mutable list, so callers can change it freely. An empty
     * string gives an empty list.
     */
    private static List<Character> chars(String s) {
        List<Character> list = new ArrayList<>();
        for (char c : s.toCharArray()) {
            list.add(c);
        }
        return list;
    }

    /** Applies ops to a copy of from; the list and the adapter's notifications replayed on from must both give to. */
    private static void assertApplied(String from, String to, boolean compare) {
        List<Character> target = chars(to);
        List<Character> coll = chars(from);
        List<Character> seen = chars(from);
        // A minimal adapter that is never bound to a view. Only getItemCount and the notifications
        // matter, and the count follows coll as ops change it.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return coll.size();
            }
        };
        // Only range inserts and range removes update seen, so a case passes only if apply reports
        // every change through those two calls. An insert copies target's items at the same
        // positions, which holds only if everything in front of pos already matches target when
        // that insert is notified.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int pos, int count) {
                seen.addAll(pos, target.subList(pos, pos + count));
            }

            @Override
            public void onItemRangeRemoved(int pos, int count) {
                seen.subList(pos, pos + count).clear();
            }
        });
        // compare takes its lists the other way round from diff (target first, then source), yet
        // both must yield ops that turn from into to.
        List<CollectionPatch.Op> ops = compare ? CollectionPatch.compare(target, chars(from)) : CollectionPatch.diff(chars(from), target);
        CollectionPatch.apply(coll, ops, adapter);
        assertEquals(from + " -> " + to, target, coll);
        assertEquals(from + " -> " + to + " (notified)", target, seen);
    }

    @Test
    public void diffAppliedTurnsXIntoYWithMatchingNotifications() {
        // The pairs cover identical and empty lists, single inserts and removes at the front,
        // middle and end, substitutions, overlapping edits such as "kitten" to "sitting", repeated
        // letters, and a full reversal.
        String[][] pairs = {
                {"abc", "abc"}, {"", ""}, {"", "abc"}, {"abc", ""}, {"", "a"}, {"a", ""},
                {"bc", "abc"}, {"ac", "abc"}, {"ab", "abc"},
                {"abc", "xyabc"}, {"abc", "abxyc"}, {"abc", "abcxy"},
                {"abc", "bc"}, {"abc", "ac"}, {"abc", "ab"},
                {"xyabc", "abc"}, {"abxyc", "abc"}, {"abcxy", "abc"},
                {"a", "b"}, {"abc", "axc"}, {"ab", "bc"}, {"abcdef", "xbcyzf"}, {"kitten", "sitting"},
                {"aabbaacc", "abcabcab"}, {"abcdefgh", "hgfedcba"},
        };
        for (String[] pair : pairs) {
            assertApplied(pair[0], pair[1], false);
        }
    }

    @Test
    public void compareTurnsYIntoX() {
        // compare must turn "abxyc" into "xabc": drop b and y and move x to the front.
        assertApplied("abxyc", "xabc", true);
    }

    @Test
    public void filterKeepsOrder() {
        // Keeps the odd values in their original order: from 5, 2, 3, 8, 7 it keeps 5, 3 and 7.
        assertEquals(Arrays.asList(5, 3, 7), CollectionPatch.filter(Arrays.asList(5, 2, 3, 8, 7), v -> v % 2 == 1));
    }
}
