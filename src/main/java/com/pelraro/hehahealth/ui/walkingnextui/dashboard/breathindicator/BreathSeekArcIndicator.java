/*
 * Specializes SeekArcIndicator to show the breath-training score. It inflates its own layout once
 * and binds the inherited views. It sets a 0–100 range with score unit and blue theme, and copies
 * each value the arc reports into the text. BreathIndicator drives it through setBreathScore.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.breathindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArc;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArcInterface;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcIndicator;

public class BreathSeekArcIndicator extends SeekArcIndicator {

    protected final static ThemeManager.ThemeType COLOR_THEME_TYPE = ThemeManager.ThemeType.BLUE;
    /**
     * Guards against a second onFinishInflate call inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated = false;

    public BreathSeekArcIndicator(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    @Override
    public void onFinishInflate() {
        if( !alreadyInflated ){
            alreadyInflated = true;
            inflate( getContext(), R.layout.dashboard_seekacr_indicator, this );
            initView();
        }

        super.onFinishInflate();
    }

    /**
     * The inherited fields must be bound before the setters below, which presumably write to them.
     */
    protected void initView(){
        // get layout config element
        tv_value = ( TextView ) findViewById( R.id.tv_value );
        tv_unit = ( TextView ) findViewById( R.id.tv_unit );
        tv_max = ( TextView ) findViewById( R.id.tv_max );
        seekArc = ( SeekArc ) findViewById( R.id.seekArc );
        tv_min = ( TextView ) findViewById( R.id.tv_min );

        // Breath Layout
        setUnit( R.string.dashboard_main_breathing_training_score_label );
        setSeekArcMax( 100 );
        setMinValue("0");
        setMaxValue( "100" );
        setColorThemeType( COLOR_THEME_TYPE );
        setSleepMode(true);
        updateTextValue("0");
        // The displayed number follows whatever value the arc reports through onUpdate, not the
        // score passed to setBreathScore directly.
        setInterface(new SeekArcInterface() {
            @Override
            public void onUpdate(int percent) {
                updateTextValue( "" + percent );
            }
        });
    }

    /**
     * The score goes to the arc unchanged, against the maximum of 100 set in initView.
     */
    public void setBreathScore( int score ){
        seekArc.setProgress( score );
    }

}
