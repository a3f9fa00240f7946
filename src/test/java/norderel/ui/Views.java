package norderel.ui;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds views in a tree the way a tester's eye and finger would. */
final class Views {
    private Views() {}

    /** The first view whose click listener is of the given class, or null. */
    static View withClick(View root, Class<?> listenerClass) {
        View.OnClickListener l = shadowOf(root).getOnClickListener();
        if (l != null && listenerClass.isInstance(l)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withClick(g.getChildAt(i), listenerClass);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All views of a class, in tree order. */
    static <T extends View> List<T> all(View root, Class<T> cls) {
        List<T> out = new ArrayList<T>();
        collect(root, cls, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), cls, out);
        }
    }

    /** The texts of the visible TextViews, joined by "|". */
    static String visibleTexts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : all(root, TextView.class)) {
            if (t.isShown() || t.getVisibility() == View.VISIBLE) sb.append(t.getText()).append('|');
        }
        return sb.toString();
    }
}
