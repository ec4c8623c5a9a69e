/*
 * Contract for any source that supplies the full list of SeekArcMenu entries.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder;

import java.util.List;

public interface SeekArcMenuFinder {
    List<SeekArcMenu> findAll();
}
