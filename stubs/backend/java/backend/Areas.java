// Stand-in for the app's server: the list of feature areas the server starts with.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registry of feature areas. Adding an area means adding one line here and a new Area class.
 */
public final class Areas {

    private Areas() {
    }

    public static List<Area> all() {
        return new ArrayList<Area>(Arrays.asList(
                new AccountArea(),
                new DoctorArea(),
                new StartArea(),
                new HybridArea(),
                new HomeArea(),
                new MessageArea(),
                new UploadArea(),
                new TeamArea(),
                new FriendArea(),
                new UpdateArea(),
                new AssistantArea(),
                new CertificationArea(),
                new PatientArea(),
                new HealthRecordArea(),
                new EssayArea(),
                new WebHomeArea(),
                new OrderArea(),
                new OldCertificationArea(),
                new PayArea(),
                new ReferralArea(),
                new ServeReferralArea(),
                new DoctorSearchArea(),
                new ChatArea(),
                new CallArea(),
                new VideoArea(),
                new QuestionnaireArea(),
                new CommunityArea(),
                new QrArea(),
                new ProfileArea(),
                new WalletArea(),
                new SettingArea(),
                new OlderHomeArea(),
                new AdminArea()));
    }
}
