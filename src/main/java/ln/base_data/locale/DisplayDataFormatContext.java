package ln.base_data.locale;

import ln.base_data.text.Text;

/**
 * DataFormatContext implementation, which is used for display; NIL values are shown as empty text.
 */
public final class DisplayDataFormatContext extends AdapterDataFormatContext {

    DisplayDataFormatContext(DataFormatContext delegate) {
        super(delegate);
        // Prevents stacking two display layers. This is checked only when assertions are enabled.
        assert !(delegate instanceof DisplayDataFormatContext);
    }

    @Override
    public Text getNILText() {
        // NIL values are shown as empty text instead of the delegate's marker.
        return Text.valueOf("");
    }
}
