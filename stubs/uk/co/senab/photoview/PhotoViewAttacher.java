// Stand-in for PhotoView's PhotoViewAttacher: attaches to an ImageView and
// reports single taps on it.
package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

    /** Hears a tap on the view, at view coordinates x and y. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private OnViewTapListener tapListener;

    /**
     * Only taps are detected here, with none of the pinch zoom, panning or double-tap zoom that
     * PhotoView's attacher gives.
     */
    public PhotoViewAttacher(final ImageView imageView) {
        final GestureDetector detector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent event) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        if (tapListener != null) {
                            tapListener.onViewTap(imageView, event.getX(), event.getY());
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

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }
}
