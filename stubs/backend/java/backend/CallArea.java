// Stand-in for the app's server: the call service that rings the doctor back and connects the patient.
package backend;

import com.google.gson.JsonObject;

/**
 * /doctor/call/ (session; docNumber: the doctor's 11-digit mobile that rings first, memberNumber:
 * the number called, abstractId: the order, "0" when none). No telephone network exists here: the
 * call is stored in the list "calls" {id, docNumber, memberNumber, abstractId, status "calling",
 * created, _caller} and answered as stored.
 */
public final class CallArea implements Area {

    private Backend b;

    @Override
    public void register(Router router, Backend backend) {
        this.b = backend;
        router.secured("/doctor/call", this::call);
    }

    private Reply call(Request req, JsonObject account) throws ApiException {
        String docNumber = req.param("docNumber", "").trim();
        if (!Accounts.validMobile(docNumber)) {
            throw new ApiException(Reply.BAD_REQUEST, "接听号码不正确");
        }
        String memberNumber = req.param("memberNumber", "").trim();
        if (memberNumber.isEmpty()) {
            throw new ApiException(Reply.BAD_REQUEST, "对方号码为空，无法呼叫");
        }
        if (!memberNumber.matches("[0-9+\\-]{5,20}")) {
            throw new ApiException(Reply.BAD_REQUEST, "对方号码不正确");
        }
        if (memberNumber.equals(docNumber)) {
            throw new ApiException(Reply.BAD_REQUEST, "不能呼叫自己的号码");
        }
        JsonObject call = new JsonObject();
        call.addProperty("id", b.store().nextId("C"));
        call.addProperty("docNumber", docNumber);
        call.addProperty("memberNumber", memberNumber);
        call.addProperty("abstractId", req.param("abstractId", "0"));
        call.addProperty("status", "calling");
        call.addProperty("created", Accounts.now());
        call.add("_caller", account.get("id"));
        b.store().list("calls").add(call);
        return Reply.ok(DataStore.publicView(call));
    }
}
