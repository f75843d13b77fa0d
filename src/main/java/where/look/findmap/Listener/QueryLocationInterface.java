package where.look.findmap.Listener;

import java.util.List;

import where.look.findmap.benn.HistoricalTrackBeen;

/**
 * Delivers the track list; no failure callback exists, a failed request delivers an empty list.
 */
public interface QueryLocationInterface {
    void Data(List<HistoricalTrackBeen> list);
}
