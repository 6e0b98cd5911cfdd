// Stand-in for the shrunk base expandable RecyclerView adapter (served by no registry), written
// from its callers: one list of group rows, each followed by its child rows while it is expanded.
// A tap on a group row toggles it, asking the listener first; a tap on a child row reports it.
package c.g.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class a extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A group with a child count and a child lookup. */
    public interface b<C> {
        int a();

        C a(int index);
    }

    /** A group row's holder, told when its group expands or collapses. */
    public abstract static class c_2 extends RecyclerView.ViewHolder {
        public c_2(View itemView) {
            super(itemView);
        }

        public abstract void a(RecyclerView.Adapter<?> relatedAdapter, boolean expanded);
    }

    /**
     * Row taps: a(group) after a group was toggled; b(group) and a(group, expand) may take over a
     * group tap by answering true; a(group, child) a child tap.
     */
    public interface d<G, C> {
        void a(G group);

        boolean a(G group, boolean value);

        boolean b(G group);

        void a(G group, C child);
    }

    /** The rows: a() rebuilds them after the groups or their children change. */
    public final class Rows {
        final List<int[]> list = new ArrayList<>();

        public void a() {
            build();
            notifyDataSetChanged();
        }

        void build() {
            list.clear();
            for (int group = 0; group < g(); group++) {
                list.add(new int[] {group, -1});
                if (expanded.contains(c(group))) {
                    for (int child = 0; child < c(group).a(); child++) list.add(new int[] {group, child});
                }
            }
        }
    }

    public final Rows a = new Rows();

    public d d;

    private final Set<b> expanded = new HashSet<>();

    /** The group at this position. */
    public abstract b c(int position);

    /** The number of groups. */
    public abstract int g();

    /** Binds a group row. */
    public abstract void a(c_2 parentViewHolder, b parentListItem, boolean expanded);

    /** Creates a group row's holder. */
    public abstract c_2 a(ViewGroup parent);

    /** Creates a child row's holder. */
    public abstract RecyclerView.ViewHolder b(ViewGroup parent);

    /** Binds a child row. */
    public abstract void a(RecyclerView.ViewHolder childViewHolder, b group, Object child);

    @Override
    public int getItemCount() {
        a.build();
        return a.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return a.list.get(position)[1] < 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? a(parent) : b(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final b group = c(a.list.get(position)[0]);
        final int childIndex = a.list.get(position)[1];
        if (childIndex < 0) {
            final c_2 groupHolder = (c_2) holder;
            a(groupHolder, group, expanded.contains(group));
            holder.itemView.setOnClickListener(view -> {
                boolean expand = !expanded.contains(group);
                if (d != null && (d.b(group) || d.a(group, expand))) return;
                if (expand) expanded.add(group); else expanded.remove(group);
                groupHolder.a(this, expand);
                a.a();
                if (d != null) d.a(group);
            });
        } else {
            final Object child = group.a(childIndex);
            a(holder, group, child);
            holder.itemView.setOnClickListener(view -> {
                if (d != null) d.a(group, child);
            });
        }
    }
}
