package unnamed;

/**
 * Requests AnswerView hands to its presenter: loading, submitting and the server-backed buttons.
 */
public interface AnswerListener {

    /** Loads the current question page (question). */
    void onLoadQuestion();

    /** Sends the chosen answer (answer). */
    void onSubmitAnswer(String questionId, String questionNum, String userAnswer, String limitTime);

    /** Reloads lives, red count and withdraw limit (userlive). */
    void onRequestUserInfo();

    /** Asks for today's red packets (redlist). */
    void onRedPackClick();

    /** A tip is left: spend it and show the right answer. */
    void onShowTips();

    /** A question has been drawn on screen. */
    void onQuestionShown();

    /** An overlay closed and the page may need updating. */
    void onUpdate(String type);
}
