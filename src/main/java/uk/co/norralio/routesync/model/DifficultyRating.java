package uk.co.norralio.routesync.model;

/**
 * The difficulty of a route, as the id that the writer prints.
 */
public class DifficultyRating {

    private final int mDifficulty;

    public DifficultyRating(int difficulty) {
        mDifficulty = difficulty;
    }

    public int getDifficulty() {
        return mDifficulty;
    }
}
