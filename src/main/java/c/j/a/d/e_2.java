package c.j.a.d;

import com.yalantis.ucrop.view.UCropView;

import c.j.a.a.b_2;

public class e_2 implements b_2 {

    public final UCropView a;

    public e_2(final UCropView view) {
        this.a = view;
    }
}
