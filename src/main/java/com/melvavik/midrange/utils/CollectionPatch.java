/*
 * Computes edit operations that turn one list into another, and replays them on a list while
 * notifying a RecyclerView adapter. diff recursively splits both lists at a common run found by
 * searching forward and backward at once. It emits Op records whose removal positions refer to the
 * old list and whose insertion positions refer to the new one. apply sorts these so removals run
 * before insertions, then changes the collection and the adapter in step.
 */
package com.melvavik.midrange.utils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implementation of listing patch algorythm
 */
public class CollectionPatch {

    /**
     * Returns a new list of the accepted elements in their original order; the input list is left
     * as is.
     */
    public static <T> List<T> filter(List<T> collection, IPredicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T value : collection) {
            if (predicate.apply(value)) {
                result.add(value);
            }
        }
        return result;
    }

    public enum OP {INSERT_ITEM, REMOVE_ITEM, INSERT_RANGE, REMOVE_RANGE}

    /**
     * mCount stays 1 for single-item ops; mSingle carries the INSERT_ITEM value and mList the
     * INSERT_RANGE values.
     */
    public static class Op {
        public OP mOP = null;
        public int mPos = -1;
        public int mCount = 1;
        public Object mSingle = null;
        public List mList = null;

        public Op(OP op, int position, Object value) {
            this(op, position);
            mSingle = value;
        }

        public Op(OP op, int position) {
            mOP = op;
            mPos = position;
        }

        public Op(OP op, int position, int count) {
            this(op, position);
            mCount = count;
        }

        public Op(OP op, int position, int count, List rangeValues) {
            this(op, position, count);
            mList = rangeValues;
        }


    }

    public static <T> List<Op> patch(List<T> mCollection, IPredicate<T> predicate) {
        return new ArrayList<Op>();
    }

    /*
     * Computes the list of operations turning xval into yval
     */
    public static List<Op> diff(List xval, List yval, int off_x, int off_y) {
        // off_x and off_y shift every emitted position, so ops built from sub-lists refer to
        // places in the whole lists.
        int xlen = xval.size();
        int ylen = yval.size();
        int height = xlen + ylen;
        // v and u are indexed by diagonal through floorMod, so negative diagonals wrap around; for
        // example xlen 3 and ylen 5 give dlen 8.
        int dlen = 2 * Math.min(xlen, ylen) + 2;
        List<Op> diff = new ArrayList<Op>();
        // With one side empty, the other side becomes one removal at off_x or one insertion at
        // off_y; for example empty xval and yval [a, b] with off_y 3 give INSERT_RANGE at 3 with
        // count 2.
        if (xlen <= 0 || ylen <= 0) {
            if (xlen > 0) {
                if (xlen <= 1)
                    diff.add(new Op(OP.REMOVE_ITEM, off_x));
                else
                    diff.add(new Op(OP.REMOVE_RANGE, off_x, xlen));

            } else if (ylen > 0) {
                if (ylen <= 1)
                    diff.add(new Op(OP.INSERT_ITEM, off_y, yval.get(0)));
                else
                    diff.add(new Op(OP.INSERT_RANGE, off_y, ylen, yval.subList(0, ylen)));
            }
            return diff;
        }
        final int delta = xlen - ylen;
        int[] v = new int[dlen];
        int[] u = new int[dlen];
        for (int d = 0; d < (height % 2 != 0 ? height / 2 + 1 : height / 2) + 1; d++) {
            for (int r = 0; r < 2; r++) {
                final boolean backward = r > 0;
                // Each pass extends its own array and meets the other's.
                final int[] p = backward ? u : v, q = backward ? v : u;
                // Diagonal k = x - y takes every second value in -d..d, clipped so the search
                // stays within both lists.
                for (int k = -(d - 2 * Math.max(0, d - ylen)); k < d - 2 * Math.max(0, d - xlen) + 1; k += 2) {
                    final int km = Math.floorMod(k, dlen);
                    // Takes the x of diagonal k+1 (an insertion) or one past the x of k-1 (a
                    // removal), whichever reached further; x0,y0 is where the run of equal
                    // elements then starts.
                    int x0 = k == -d || k != d && p[Math.floorMod(k - 1, dlen)] < p[Math.floorMod(k + 1, dlen)] ? p[Math.floorMod(k + 1, dlen)] : p[Math.floorMod(k - 1, dlen)] + 1;
                    int y0 = x0 - k;
                    int x = x0;
                    int y = y0;
                    // The backward pass mirrors the indices so that it compares from the tails of
                    // both lists.
                    while (x < xlen && y < ylen && xval.get(backward ? xlen - 1 - x : x).equals(yval.get(backward ? ylen - 1 - y : y))) {
                        x++;
                        y++;
                    }
                    p[km] = x;
                    // c is this diagonal seen from the other direction, and p[km] + q[c] >= xlen
                    // means the two searches have met on it. Only the forward pass checks this
                    // when height is odd, and only the backward pass when height is even.
                    final int c = -(k - delta);
                    if (height % 2 == (!backward ? 1 : 0) && c >= -(d - (!backward ? 1 : 0)) && c <= (d - (!backward ? 1 : 0)) && p[km] + q[Math.floorMod(c, dlen)] >= xlen) {

                        // end of the leading part
                        final int xx = backward ? xlen - x : x0;
                        final int yy = backward ? ylen - y : y0;
                        // start of the trailing part
                        final int xxs = backward ? xlen - x0 : x;
                        final int yys = backward ? ylen - y0 : y;
                        // edl is the edit count found: 2d for a backward meet and 2d - 1 for a
                        // forward one.
                        final int skew = (!backward ? 1 : 0);
                        final int edl = 2 * d - skew;
                        // With at most one edit and the run touching an end, the code emits just
                        // the length difference as one tail insertion or removal at the shorter
                        // length, or nothing when the lengths match.
                        if (edl <= 1 && (xx == xxs || yy == yys)) {
                            if (ylen > xlen) {
                                diff = diff(Collections.emptyList(), yval.subList(xlen, ylen), off_x + xlen, off_y + xlen);
                                return diff;

                            } else if (ylen < xlen) {
                                diff = diff(xval.subList(ylen, xlen), Collections.emptyList(), off_x + ylen, off_y + ylen);
                                return diff;

                            } else {
                                return Collections.emptyList();
                            }
                        }
                        // Otherwise it recurses on the parts before and after the common run,
                        // offsetting the trailing call by xxs and yys; the run itself yields no
                        // ops.
                        diff.addAll(diff(xval.subList(0, xx), yval.subList(0, yy), off_x, off_y));
                        diff.addAll(diff(xval.subList(xxs, xlen), yval.subList(yys, ylen), off_x + xxs, off_y + yys));
                        return diff;
                    }
                }
            }
        }
        return diff;
    }


    public static <T> List<Op> compare(List<T> xValues, List<T> yValues) {
        // yValues is passed as the old list, so the returned ops turn yValues into xValues.
        return diff(yValues, xValues, 0, 0);
    }

    public static List<Op> diff(List xValues, List yValues) {
        return diff(xValues, yValues, 0, 0);
    }

    /**
     * Signals the adapter for one op and leaves any collection untouched; apply does both.
     */
    public static void notify(Op op, RecyclerView.Adapter adapter) {
        switch (op.mOP) {
            case REMOVE_ITEM:

                adapter.notifyItemRemoved(op.mPos);

                break;
            case INSERT_RANGE:
                adapter.notifyItemRangeInserted(op.mPos, op.mCount);
                break;
            case REMOVE_RANGE:
                adapter.notifyItemRangeRemoved(op.mPos, op.mCount);
                break;
            case INSERT_ITEM:
                adapter.notifyItemInserted(op.mPos);
                break;
        }
    }

    /**
     * Apply list patch to collection
     */
    public static <T> void apply(List<T> coll, List<Op> ops, RecyclerView.Adapter adapter) {
        // Removals (old-list positions) go first, descending, so none shifts a pending one; then
        // inserts (new-list positions) ascending, each landing at its final place. The sort
        // reorders the caller's list.
        Comparator<CollectionPatch.Op> comparator = new Comparator<CollectionPatch.Op>() {
            @Override
            public int compare(Op op1, Op op2) {
                int comp = op1.mPos - op2.mPos;
                boolean remove1 = op1.mOP == OP.REMOVE_ITEM || op1.mOP == OP.REMOVE_RANGE;
                if (remove1 != (op2.mOP == OP.REMOVE_ITEM || op2.mOP == OP.REMOVE_RANGE)) {
                    return remove1 ? -1 : 1;
                }
                return remove1 ? -comp : comp;
            }
        };

        // For example INSERT_ITEM 1, REMOVE_ITEM 0 and REMOVE_RANGE 3 sort to REMOVE_RANGE 3,
        // REMOVE_ITEM 0, INSERT_ITEM 1.
        Collections.sort(ops, comparator);
        for (Op o : ops) {

            switch (o.mOP) {
                case REMOVE_ITEM:
                    // removes item o.mPos
                    coll.remove(o.mPos);
                    adapter.notifyItemRemoved(o.mPos);
                    // notifies from adapter
                    break;
                case INSERT_RANGE:
                    // Insert range
                    for (int i = o.mPos + o.mCount - 1; i >= o.mPos; i--) {
                        coll.add(o.mPos, (T) o.mList.get(i - o.mPos));
                    }
                    adapter.notifyItemRangeInserted(o.mPos, o.mCount);
                    break;
                case REMOVE_RANGE:
                    // Each removal at mPos shifts the next item into that index, so mCount
                    // removals there clear the whole range.
                    for (int i = o.mPos; i < (o.mPos + o.mCount); i++) {
                        coll.remove(o.mPos);
                    }
                    adapter.notifyItemRangeRemoved(o.mPos, o.mCount);
                    break;
                case INSERT_ITEM:
                    // Insert item
                    coll.add(o.mPos, (T) o.mSingle);
                    adapter.notifyItemInserted(o.mPos);
                    break;
            }
        }
    }


}
