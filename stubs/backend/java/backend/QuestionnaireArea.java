// Stand-in for the app's server: questionnaires sent to doctors, their drafts and submitted answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Questionnaires are records in "questionnaires": {id, title, created (ms), questions: [{question,
 * type (0 single choice, 1 multiple choice, 2 free text), options: [texts]}], _to (account ids,
 * absent = every doctor)}. A doctor's answers are records in "questionnaireAnswers":
 * {id, questionnaireId, _owner, status (1 saved draft, 2 submitted), answers: [one per question:
 * option letters "A".."Z" (several for multiple choice), the text, or "###" for none], updated}.
 * <p>Endpoints (all need a session):
 * <ul>
 * <li>/question/list/ answers the doctor's questionnaires, newest first: [{questionaireId,
 * quesTitle, created, status}] with status 2 once submitted, else 1.</li>
 * <li>/question/detail/ (questionaireId) answers {quesTitle, status, list: [{question, type,
 * options: [{option, checked}], answers, answer}]}: the doctor's saved or submitted answers are
 * filled in (a free-text answer is the first option's text).</li>
 * <li>/question/submit/ (questionaireId, status 1 save | 2 submit, answer): the answers joined
 * with ","; a free-text answer may itself hold commas (the first free-text question takes the
 * surplus parts). Choices must name existing options (one for single choice). Submitting needs
 * every question answered; a submitted questionnaire cannot be changed.</li>
 * </ul>
 * Seed key (POST /__admin/seed): "questionnaires" [{title, created, questions, to: [mobiles]}].
 */
public final class QuestionnaireArea implements Area {

    static final String NO_ANSWER = "###";
    static final int SAVED = 1;
    static final int SUBMITTED = 2;

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/question/list", this::list);
        router.secured("/question/detail", this::detail);
        router.secured("/question/submit", this::submit);
    }

    /** Adds the seed body's "questionnaires"; answers their ids. */
    static void seed(Backend b, JsonObject body, JsonObject out) throws ApiException {
        JsonArray ids = new JsonArray();
        JsonElement e = body.get("questionnaires");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject q = x.getAsJsonObject().deepCopy();
                if (!q.has("id")) {
                    q.addProperty("id", b.store().nextId("Q"));
                }
                if (!q.has("created")) {
                    q.addProperty("created", System.currentTimeMillis());
                }
                if (q.has("to")) {
                    JsonArray to = new JsonArray();
                    for (JsonElement m : q.getAsJsonArray("to")) {
                        JsonObject a = b.accounts().byMobile(m.getAsString());
                        if (a == null) {
                            throw new ApiException(Reply.BAD_REQUEST, "seed: no account " + m);
                        }
                        to.add(a.get("id"));
                    }
                    q.remove("to");
                    q.add("_to", to);
                }
                b.store().list("questionnaires").add(q);
                ids.add(q.get("id"));
            }
        }
        out.add("questionnaires", ids);
    }

    private Reply list(Request req, JsonObject account) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : b.store().list("questionnaires")) {
            if (sentTo(e.getAsJsonObject(), account)) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((x, y) -> Long.compare(created(y), created(x)));
        JsonArray out = new JsonArray();
        for (JsonObject q : mine) {
            JsonObject answers = answers(q, account);
            JsonObject v = new JsonObject();
            v.addProperty("questionaireId", DataStore.str(q, "id", ""));
            v.addProperty("quesTitle", DataStore.str(q, "title", ""));
            v.addProperty("created", String.valueOf(created(q)));
            v.addProperty("status", answers != null && DataStore.num(answers, "status", 0) == SUBMITTED ? SUBMITTED : SAVED);
            out.add(v);
        }
        return Reply.ok(out);
    }

    private Reply detail(Request req, JsonObject account) throws ApiException {
        JsonObject q = questionnaire(req, account);
        JsonObject answers = answers(q, account);
        JsonArray given = answers == null ? new JsonArray() : answers.getAsJsonArray("answers");
        JsonArray list = new JsonArray();
        JsonArray questions = questions(q);
        for (int i = 0; i < questions.size(); i++) {
            JsonObject question = questions.get(i).getAsJsonObject();
            int type = DataStore.num(question, "type", 0);
            String answer = i < given.size() ? given.get(i).getAsString() : NO_ANSWER;
            JsonArray options = new JsonArray();
            if (type == 2) {
                JsonObject text = new JsonObject();
                text.addProperty("option", NO_ANSWER.equals(answer) ? "" : answer);
                text.addProperty("checked", false);
                options.add(text);
            } else {
                JsonArray texts = question.getAsJsonArray("options");
                for (int k = 0; texts != null && k < texts.size(); k++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("option", texts.get(k).getAsString());
                    o.addProperty("checked", !NO_ANSWER.equals(answer) && answer.indexOf((char) ('A' + k)) >= 0);
                    options.add(o);
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("question", DataStore.str(question, "question", ""));
            v.addProperty("type", type);
            v.add("options", options);
            v.addProperty("answers", answer);
            v.addProperty("answer", !NO_ANSWER.equals(answer));
            list.add(v);
        }
        JsonObject data = new JsonObject();
        data.addProperty("quesTitle", DataStore.str(q, "title", ""));
        data.addProperty("status", answers != null && DataStore.num(answers, "status", 0) == SUBMITTED ? SUBMITTED : SAVED);
        data.add("list", list);
        return Reply.ok(data);
    }

    private Reply submit(Request req, JsonObject account) throws ApiException {
        JsonObject q = questionnaire(req, account);
        int status = req.intParam("status", 0);
        if (status != SAVED && status != SUBMITTED) {
            throw new ApiException(Reply.BAD_REQUEST, "提交类型错误");
        }
        JsonObject answers = answers(q, account);
        if (answers != null && DataStore.num(answers, "status", 0) == SUBMITTED) {
            throw new ApiException(Reply.CONFLICT, "问卷已提交");
        }
        List<String> parsed = parse(questions(q), req.param("answer", ""));
        if (status == SUBMITTED) {
            for (int i = 0; i < parsed.size(); i++) {
                if (NO_ANSWER.equals(parsed.get(i))) {
                    throw new ApiException(Reply.BAD_REQUEST, "请先回答第" + (i + 1) + "题");
                }
            }
        }
        if (answers == null) {
            answers = new JsonObject();
            answers.addProperty("id", b.store().nextId("QA"));
            answers.addProperty("questionnaireId", DataStore.str(q, "id", ""));
            answers.add("_owner", account.get("id"));
            b.store().list("questionnaireAnswers").add(answers);
        }
        JsonArray stored = new JsonArray();
        for (String a : parsed) {
            stored.add(a);
        }
        answers.add("answers", stored);
        answers.addProperty("status", status);
        answers.addProperty("updated", Accounts.now());
        return Reply.ok();
    }

    /** Splits the joined answers over the questions and checks each against its question. */
    private static List<String> parse(JsonArray questions, String joined) throws ApiException {
        String[] parts = joined.split(",", -1);
        int surplus = parts.length - questions.size();
        if (questions.size() == 0 || surplus < 0) {
            throw new ApiException(Reply.BAD_REQUEST, "答案数量与题目不符");
        }
        List<String> out = new ArrayList<String>();
        int p = 0;
        for (int i = 0; i < questions.size(); i++) {
            JsonObject question = questions.get(i).getAsJsonObject();
            int type = DataStore.num(question, "type", 0);
            String part = parts[p++].trim();
            if (type == 2) {
                StringBuilder text = new StringBuilder(part);
                for (; surplus > 0; surplus--) {
                    text.append(',').append(parts[p++]);
                }
                out.add(text.length() == 0 ? NO_ANSWER : text.toString());
                continue;
            }
            if (part.isEmpty() || NO_ANSWER.equals(part)) {
                out.add(NO_ANSWER);
                continue;
            }
            JsonArray options = question.getAsJsonArray("options");
            int count = options == null ? 0 : options.size();
            if (!part.matches("[A-Z]+") || (type == 0 && part.length() != 1)) {
                throw new ApiException(Reply.BAD_REQUEST, "第" + (i + 1) + "题答案格式错误");
            }
            for (char c : part.toCharArray()) {
                if (c - 'A' >= count || part.indexOf(c) != part.lastIndexOf(c)) {
                    throw new ApiException(Reply.BAD_REQUEST, "第" + (i + 1) + "题答案格式错误");
                }
            }
            out.add(part);
        }
        if (surplus > 0) {
            throw new ApiException(Reply.BAD_REQUEST, "答案数量与题目不符");
        }
        return out;
    }

    private JsonObject questionnaire(Request req, JsonObject account) throws ApiException {
        JsonObject q = b.store().find("questionnaires", "id", req.require("questionaireId"));
        if (q == null || !sentTo(q, account)) {
            throw new ApiException(Reply.NOT_FOUND, "问卷不存在");
        }
        return q;
    }

    private JsonObject answers(JsonObject q, JsonObject account) {
        String id = DataStore.str(q, "id", "");
        String owner = DataStore.str(account, "id", "");
        for (JsonElement e : b.store().list("questionnaireAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(DataStore.str(a, "questionnaireId", null)) && owner.equals(DataStore.str(a, "_owner", null))) {
                return a;
            }
        }
        return null;
    }

    private static boolean sentTo(JsonObject q, JsonObject account) {
        JsonElement to = q.get("_to");
        return to == null || !to.isJsonArray() || to.getAsJsonArray().contains(account.get("id"));
    }

    private static JsonArray questions(JsonObject q) {
        JsonElement e = q.get("questions");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long created(JsonObject q) {
        try {
            return Long.parseLong(DataStore.str(q, "created", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
