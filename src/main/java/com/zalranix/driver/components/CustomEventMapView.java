/*
 * Takes over pinch zoom and double-tap zoom for a map. getMapAsync wraps the caller's callback so
 * the gesture detectors and mapController are set before that callback runs, and until then
 * dispatchTouchEvent passes everything to the map. Once ready, it counts pointers, sends
 * multi-finger events to the scale detector and turns off the map's own gestures while it zooms,
 * turning them back on 50 ms after all fingers lift.
 */
package com.zalranix.driver.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import maps.BaseMapView;
import maps.CameraUpdates;
import maps.MapController;
import maps.MapReadyCallback;

/**
 * Map view that handles pinch zoom and double tap zoom itself.
 */
public class CustomEventMapView extends BaseMapView {

    private final Handler handler = new Handler();
    /**
     * Number of fingers currently down, taken from the masked action of each event.
     */
    private int pointerCount = 0;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private MapController mapController;
    /**
     * Event time of the last applied zoom step, used for the 50 ms debounce.
     */
    private long lastScaleTime = 0;
    /**
     * Finger span at the last applied step; -1 means this scale gesture has no baseline yet.
     */
    private float lastSpan = -1;

    public CustomEventMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void getMapAsync(final MapReadyCallback g) {
        super.getMapAsync(new MapReadyCallback() {
            @Override
            public void onMapReady(MapController controller) {
                scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(final ScaleGestureDetector detector) {
                        final float span = detector.getCurrentSpan();

                        if (lastSpan < 0) {
                            //first span report is useless
                        } else {
                            //debounce for N msec
                            if (detector.getEventTime() - lastScaleTime < 50) {
                                return false;
                            }
                            // A debounced event leaves lastSpan unchanged, so the next accepted
                            // step zooms by the whole span change since the last applied one.
                            lastScaleTime = detector.getEventTime();
                            final float scaleFactor = spanToZoomLevel(span, lastSpan);
                            // Each accepted step is animated over 50 ms, matching the debounce
                            // window.
                            controller.animateCamera(CameraUpdates.zoomBy(scaleFactor), 50, null);
                        }

                        lastSpan = detector.getCurrentSpan();
                        return false;

                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        lastSpan = -1;
                        return true;
                    }


                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        lastSpan = -1;
                    }
                });
                gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent motionEvent) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                        // Zooms in on the second tap's down event; turning off the map's gestures
                        // first keeps the map from also handling that double tap.
                        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            suspendZoom();
                            controller.animateCamera(CameraUpdates.zoomIn(), 400, null);
                        }
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                        return false;
                    }
                });
                mapController = controller;

                g.onMapReady(controller);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (gestureDetector == null || mapController == null) {
            //controller not ready so pass on the event
            return super.dispatchTouchEvent(event);
        }

        gestureDetector.onTouchEvent(event);
        // ACTION_DOWN resets the count to 1 and ACTION_UP to 0, so a missed pointer event cannot
        // leave the count wrong past the end of a gesture.
        if ((event.getAction() & event.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            pointerCount = 1;
        } else if ((event.getAction() & event.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            pointerCount++;
        } else if ((event.getAction() & event.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            pointerCount--;
        } else if ((event.getAction() & event.ACTION_MASK) == MotionEvent.ACTION_UP) {
            pointerCount = 0;
        }

        //process multi-touch events
        if (pointerCount > 1) {
            suspendZoom();
        } else if (pointerCount < 1) {
            resumeZoomDelayed();
        }

        if (pointerCount > 1) {

            // With two or more fingers the event goes only to the scale detector and never reaches
            // the map.
            return scaleDetector.onTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }

    }

    /**
     * Removing pending callbacks cancels a queued re-enable, so gestures stay off while fingers
     * are still down.
     */
    private void suspendZoom() {
        handler.removeCallbacksAndMessages(null);
        if (mapController != null) {
            if (mapController.getUiSettings().areGesturesEnabled()) {
                mapController.getUiSettings().setGesturesEnabled(false);
            }
        }
    }

    /**
     * Posts the re-enable only when gestures are off; a new multi-finger touch within 50 ms
     * cancels it through suspendZoom.
     */
    private void resumeZoomDelayed() {
        if (mapController != null && !mapController.getUiSettings().areGesturesEnabled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapController.getUiSettings().setGesturesEnabled(true);
                }
            }, 50);
        }
    }


    /**
     * Converts a span ratio to zoom levels on a base of 1.55. Example: span 310 after 200 gives
     * log(1.55) / log(1.55) = 1, one level in; span 100 after 155 gives -1, one level out.
     */
    private float spanToZoomLevel(float span, float lastSpan) {
        return ((float) (Math.log(span / lastSpan) / Math.log(1.55)));
    }
}
