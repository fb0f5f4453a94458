package zenriMex.MunchEm.DeliverEm;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView{
	public BackPressedListener backlistener;
	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		}

    // always allow filtering, even for empty text
    @Override
    public boolean enoughToFilter() {
        return true;
    }
    

	@Override
	public void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Re-runs filtering on refocus so suggestions match the existing text; errors are only
		// printed.
		if (focused && getText().length() != 0) {
		    try {
		        // show suggestions for the current text
		        performFiltering(getText(), 0);
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	}
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	    // Notify the listener when BACK is released while the keyboard is shown.
	    if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
	    	if(backlistener != null)
	    		backlistener.onBackPressed(this);
	        System.out.println("onKeyPreIme");         
	    }
	    // The parent handles BACK for the dropdown; what it does not consume goes on to the IME.
	    return super.onKeyPreIme(keyCode, event);
	}
	
	public void setBackPressedListener(BackPressedListener listener){
		this.backlistener = listener;
	}
	
	public interface BackPressedListener{
		void onBackPressed(CustomAutoCompleteTextView self);
	}
	}
