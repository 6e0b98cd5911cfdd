package g.a;

import androidx.activity.OnBackPressedDispatcher;

import g.o.k;

/**
 * Owner of an {@link OnBackPressedDispatcher}.
 */
public interface c_2 extends k {
    /**
     * @return the {@link OnBackPressedDispatcher} of this owner
     */
    OnBackPressedDispatcher j();
}
