package app.session2;

import app.model.SessionProjectSummary;
import com.alnevio.mobile.data.repositories.ControlProjectSummaryDTO;
import com.alnevio.mobile.data.repositories.ControlProjectsResponse;

import java.time.Instant;
import java.util.ArrayList;

public final class ControlProjectSummaryMapper extends bc.i_2 implements jc.n_2 {

    public final ControlProjectsResponse response;


    public ControlProjectSummaryMapper(ControlProjectsResponse controlProjectsResponse, Zb.d_2 continuation) {
        super(2, continuation);
        this.response = controlProjectsResponse;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 scope = (Bd.B_2) obj;
        return ((ControlProjectSummaryMapper) k((Zb.d_2) obj2, scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ControlProjectSummaryMapper(response, continuation);
    }

    /**
     * Turns each project DTO into a SessionProjectSummary, keeping the project name and session
     * count as given.
     */
    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);

        Iterable<ControlProjectSummaryDTO> dtoList = response.data;
        // Sizes the list from the DTO list up front; the output has one entry per DTO, in the same
        // order.
        ArrayList arrayList = new ArrayList(Wb.t_2.n0(dtoList));
        for (ControlProjectSummaryDTO controlProjectSummaryDTO : dtoList) {
            String ofProjectName = controlProjectSummaryDTO.projectName;
            int ofSessionCount = controlProjectSummaryDTO.sessionCount;
            String offset = controlProjectSummaryDTO.lastSessionAt;
            // A null lastSessionAt gives a null Instant and skips parsing; a non-null value goes
            // through ApprovalCardParser.
            Instant parsed = offset != null ? ApprovalCardParser.parseTimestamp(offset) : null;
            arrayList.add(new SessionProjectSummary(ofProjectName, ofSessionCount, parsed));
        }
        return arrayList;
    }
}
