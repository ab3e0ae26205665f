// Stand-in for PhotoView's PhotoViewAttacher (short name d_2): attaches to an ImageView and
// reports single taps on it.
package d.a.a.a;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class d_2 {

    /** Hears a tap on the view, at view coordinates x and y. */
    public interface g {
        void a(View view, float x, float y);
    }

    private g tapListener;

    public d_2(final ImageView imageView) {
        final GestureDetector detector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent event) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        if (tapListener != null) {
                            tapListener.a(imageView, event.getX(), event.getY());
                        }
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public void a(g listener) {
        tapListener = listener;
    }
}
