/*
 * Draws an envelope as vertical bars mirrored around mid-height, with the selected range in its
 * own colour, time ticks with labels, and optional position and search markers with time labels.
 * setWaveform supplies the raw values and the total length. computeScaledWaveform reduces them to
 * at most one value per pixel column and scales the largest to half the height. Positions use the
 * same unit as that total, which formatTime prints as milliseconds, and sampleToX and xToSample
 * map them linearly to and from pixels. The marker and selection setters redraw only the strip
 * between the old and new x.
 */
package gabriel.audioslower.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class AudioSourceWaveformView extends View {
  private int waveform[];
  private int scaledWaveform[];
  private int numSamples;
  private float textScale;
  private int selectionStartX = 0;
  private int selectionEndX = 0;
  /**
   * Number of equal time segments that the ticks and their labels divide the total into.
   */
  private int tickDivisor = 7;
  private volatile int positionMarkerX = 0;
  private volatile int positionMarkerSample = 0;
  private volatile int searchMarkerX = 0;
  private volatile int searchMarkerSample = 0;
  private volatile boolean showPositionMarker = false;
  private volatile boolean showSearchMarker = false;
  private Paint tickPaint;
  private Paint barPaint;
  private Paint selectedPaint;
  private Paint unselectedPaint;
  private Paint backgroundPaint;
  private Paint selectionEdgePaint;
  private Paint positionPaint;
  private Paint searchPaint;
  private Paint textPaint;

  public AudioSourceWaveformView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFocusable(false);

    barPaint = new Paint();
    barPaint.setAntiAlias(false);
    barPaint.setColor(getResources().getColor(DrawableIds.waveform_bar));

    tickPaint = new Paint();
    tickPaint.setAntiAlias(false);
    tickPaint.setColor(getResources().getColor(DrawableIds.tick));

    selectedPaint = new Paint();
    selectedPaint.setAntiAlias(false);
    selectedPaint.setColor(getResources().getColor(DrawableIds.selected));

    unselectedPaint = new Paint();
    unselectedPaint.setAntiAlias(false);
    unselectedPaint.setColor(getResources().getColor(DrawableIds.unselected));

    backgroundPaint = new Paint();
    backgroundPaint.setAntiAlias(false);
    backgroundPaint.setColor(getResources().getColor(DrawableIds.background));

    selectionEdgePaint = new Paint();
    selectionEdgePaint.setAntiAlias(true);
    selectionEdgePaint.setStrokeWidth(1.5f);
    selectionEdgePaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
    selectionEdgePaint.setColor(getResources().getColor(DrawableIds.selection_edge));

    positionPaint = new Paint();
    positionPaint.setAntiAlias(true);
    positionPaint.setStrokeWidth(2f);
    positionPaint.setColor(getResources().getColor(DrawableIds.position));

    searchPaint = new Paint();
    searchPaint.setAntiAlias(true);
    searchPaint.setStrokeWidth(2f);
    searchPaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
    searchPaint.setColor(getResources().getColor(DrawableIds.search));

    textPaint = new Paint();
    textPaint.setTextSize(12);
    textPaint.setAntiAlias(true);
    textPaint.setColor(getResources().getColor(DrawableIds.text));
    textPaint.setShadowLayer(2, 1, 1, getResources().getColor(DrawableIds.text_shadow));
  }

  /**
   * Leaves scaledWaveform null when there is no data or the view has no measured width yet, and
   * updateScaledWaveform retries later. A waveform no wider than the view is copied as it is, one
   * value per column starting from the left.
   */
  private void computeScaledWaveform() {
    if (waveform == null || waveform.length == 0 || 
      getMeasuredWidth() == 0) {
        scaledWaveform = null;
        return;
    }
    int maxValue = 0;
    if (waveform.length <= getMeasuredWidth()) {
      scaledWaveform = waveform.clone();
      for (int i = 0; i < waveform.length; i++) {
        if (waveform[i] > maxValue) {
          maxValue = waveform[i];
        }
      }
    }else{
      scaledWaveform = new int[getMeasuredWidth()];
      // This is the number of samples per column, possibly fractional. columnFill carries the
      // leftover, so column sizes alternate. For example, 1000 samples over 400 px gives widthScale
      // 2.5, and columns take 3, 2, 3, 2… samples.
      float widthScale = (float) waveform.length / scaledWaveform.length;
      Arrays.fill(scaledWaveform, 0, scaledWaveform.length, 0);
      // average consecutive samples into each pixel column; the column still filling when the
      // samples run out is averaged too
      float columnFill = 0;
      // Each pass either adds one sample to column j or closes column j by dividing its sum by
      // count and tracking the largest average, and j never goes past the last column.
      for (int i = 0, j = 0, count = 0; (i < waveform.length || count > 0) && j < scaledWaveform.length;
        ) {
          if (columnFill >= widthScale || i == waveform.length) {
            columnFill -= widthScale;
            scaledWaveform[j] /= count;
            if (scaledWaveform[j] > maxValue) {
              maxValue = scaledWaveform[j];
            }
            j++;
            count = 0;
          } else {
            scaledWaveform[j] += waveform[i];
            columnFill++;
            i++;
            count++;
          }
        }
    }
    // Scales the values so the largest reaches half the height. For example, with half 100 and a
    // maximum of 50, a value of 25 becomes 50 pixels. If every value is zero, the data is left as
    // it is.
    if (maxValue > 0) {
      int half = getMeasuredHeight() / 2;
      for (int i = 0; i < scaledWaveform.length; i++) {
        scaledWaveform[i] = (scaledWaveform[i] * half) / maxValue;
      }
    }
  }

  /**
   * Formats milliseconds as minutes and two-digit seconds, so 65000 becomes "1:05" and 75000
   * becomes "1:15".
   */
  private String formatTime(int ms) {
    String mins = "" + (ms / 60000);
    String secs = "" + (((ms % 60000) / 1000));
    if (((ms % 60000) / 1000) < 10) {
      secs = "0" + secs;
    }
    return mins + ":" + secs.substring(0, 2);
  }

  /**
   * Maps the total length linearly onto the width. For example, width 400, total 60000 and
   * position 15000 give x 100, and a zero total maps every position to 0.
   */
  public int sampleToX(int sample) {
    return numSamples == 0 ? 0 : 
      (int)(getMeasuredWidth() / (float)numSamples * sample);
  }

  /**
   * Recomputes only when nothing is scaled yet, or when the scaled length matches neither the raw
   * length nor the width, as happens after the width changes.
   */
  public void updateScaledWaveform() {
    if (scaledWaveform == null || (scaledWaveform.length != waveform.length &&
      scaledWaveform.length != getMeasuredWidth())) {
        computeScaledWaveform();
        invalidate();
    }
  }

  /**
   * Inverse of sampleToX, so with width 400 and total 60000, x 100 gives 15000.
   */
  public int xToSample(int x) {
    return getMeasuredWidth() == 0 ? 0 : (int)((numSamples / (float)getMeasuredWidth()) * x);
  }

  @Override 
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (scaledWaveform != null) {
      int width = getMeasuredWidth();
      int height = getMeasuredHeight();
      int half =  height / 2;
      for (int i = 0; i < scaledWaveform.length; i++) {
        Paint paint;
        // Columns inside the selection are drawn on the bare canvas, while the others first get a
        // background line and then the bar in the unselected colour.
        if (i >= selectionStartX && i < selectionEndX) {
          paint = selectedPaint;
        } else {
          canvas.drawLine(i, 0, i, height, backgroundPaint);
          paint = unselectedPaint;
        }
        canvas.drawLine(i, half - scaledWaveform[i], i, half + 1 + 
          scaledWaveform[i], paint);
      }
      // Tick spacing is the width of one seventh of the total, and ticks start half a spacing in,
      // so each sits in the middle of its segment and repaints that column's bar in the tick
      // colour.
      int spacing = sampleToX(numSamples / tickDivisor);
      for (int i = spacing / 2; i < scaledWaveform.length; i += spacing) {
        canvas.drawLine(i, half - scaledWaveform[i], i, half + 1 + 
          scaledWaveform[i], tickPaint);
      }

      canvas.drawLine(selectionStartX, 0, selectionStartX, height, selectionEdgePaint);
      canvas.drawLine(selectionEndX, 0, selectionEndX, height, selectionEdgePaint);

      if (showPositionMarker) {
        canvas.drawLine(positionMarkerX, 0, positionMarkerX, height, positionPaint);
        // While a search marker is shown, its label replaces the position label, and both labels
        // are clamped so they stay inside the view horizontally.
        if (!showSearchMarker) {
          String time = formatTime(positionMarkerSample);
          int labelWidth = (int)textPaint.measureText(time);
          int labelX = positionMarkerX - (labelWidth / 2);
          if (labelX < 0) {
            labelX = 0;
          } else if (labelX + labelWidth > width) {
            labelX = width - labelWidth;
          }
          canvas.drawText(time, labelX, 
            7 * half / 10, textPaint);
        }
      }

      if (showSearchMarker) {
        canvas.drawLine(searchMarkerX, 0 , searchMarkerX, height, searchPaint);
        String time = formatTime(searchMarkerSample);
        int labelWidth = (int)textPaint.measureText(time);
        int labelX = searchMarkerX - (labelWidth / 2);
        if (labelX < 0) {
          labelX = 0;
        } else if (labelX + labelWidth > width) {
          labelX = width - labelWidth;
        }
        canvas.drawText(time, labelX,  
          7 * half / 10 , textPaint);
      }

      spacing = sampleToX(numSamples / tickDivisor);
      int tickX = spacing / 2;
      // Each label shows the time at the middle of its segment, so a total of 70000 gives the
      // labels 0:05, 0:15, 0:25 and so on.
      int tickTime = numSamples / (tickDivisor * 2);
      int segmentTime = numSamples / tickDivisor;
      while (tickX < width) {
        String label = formatTime(tickTime);
        canvas.drawText(label, tickX - 0.5f * textPaint.measureText(label), 
          half + (int)(4 * textScale), textPaint);
        tickX += spacing;
        tickTime += segmentTime;
      }
    }
  }

  @Override 
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    if (hasWindowFocus) {
      // Scales the data here if setWaveform ran before the view had a width.
      updateScaledWaveform();
    }
  }

  /**
   * Takes start and end positions and converts them to x. It then invalidates from the smaller
   * start minus one to the larger end plus two, clamped to the view, so both the old and the new
   * selection edges are redrawn.
   */
  public void setParameters(int start, int end) {
    int oldSelectionStartX = selectionStartX;
    int oldSelectionEndX = selectionEndX;
    selectionStartX = sampleToX(start);
    selectionEndX = sampleToX(end);
    int leftInvalidate = oldSelectionStartX < selectionStartX ? oldSelectionStartX - 1 
      : selectionStartX - 1;
    int rightInvalidate = oldSelectionEndX > selectionEndX ? oldSelectionEndX + 2 :
      selectionEndX + 2;
    invalidate(leftInvalidate < 0 ? 0 : leftInvalidate, 0, 
      rightInvalidate > getMeasuredWidth() ? getMeasuredWidth() : rightInvalidate,         getMeasuredHeight());
  }

  /**
   * Repaints only the span between the old and new marker x, widened by one pixel to the left and
   * two to the right and clamped to the width. Hiding the marker repaints the whole view.
   */
  public void setPositionMarker(boolean show, int sample) {
    this.showPositionMarker = show;
    if (show) {
      int oldPositionMarkerX = positionMarkerX;
      positionMarkerSample = sample;
      positionMarkerX = sampleToX(sample);
      int leftInvalidate, rightInvalidate;
      if (oldPositionMarkerX < positionMarkerX) {
        leftInvalidate = oldPositionMarkerX - 1;
        rightInvalidate = positionMarkerX + 2;
      } else {
        leftInvalidate = positionMarkerX - 1;
        rightInvalidate = oldPositionMarkerX + 2;
      }
      invalidate(leftInvalidate < 0 ? 0 : leftInvalidate, 0 , 
        rightInvalidate < getMeasuredWidth() ? rightInvalidate : getMeasuredWidth(), 
        getMeasuredHeight());
    } else {
      invalidate();
    }
  }

  /**
   * Uses the same partial repaint as setPositionMarker, applied to the search marker.
   */
  public void setSearchMarker(boolean show, int sample) {
    this.showSearchMarker = show;
    if (show) {
      int oldSearchMarkerX = searchMarkerX;
      searchMarkerSample = sample;
      searchMarkerX = sampleToX(sample);
      int leftInvalidate, rightInvalidate;
      if (oldSearchMarkerX < searchMarkerX) {
        leftInvalidate = oldSearchMarkerX - 1;
        rightInvalidate = searchMarkerX + 2;
      } else {
        leftInvalidate = searchMarkerX - 1;
        rightInvalidate = oldSearchMarkerX + 2;
      }
      invalidate(leftInvalidate < 0 ? 0 : leftInvalidate, 0 , 
        rightInvalidate < getMeasuredWidth() ? rightInvalidate : getMeasuredWidth(), 
        getMeasuredHeight());
    } else {
      // search finished: the position marker moves to the searched spot
      positionMarkerSample = sample;
      positionMarkerX = sampleToX(sample);
      invalidate();
    }
  }

  /**
   * The text size becomes 12 times scale when scale is positive, and the selection is reset to
   * cover the whole range.
   */
  public void setWaveform(int[] wave, int num, float scale){
    waveform = wave;
    numSamples = num;
    textScale = scale;
    if (textScale > 0) {
        textPaint.setTextSize((int)(12 * textScale));
    }
    computeScaledWaveform();
    setParameters(0, num);
  }
}
