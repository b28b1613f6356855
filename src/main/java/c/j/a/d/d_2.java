package c.j.a.d;

import com.yalantis.ucrop.view.UCropView;

public class d_2 implements c.j.a.a.a_2 {

    public final UCropView a;

    public d_2(final UCropView view) {
        this.a = view;
    }
}
