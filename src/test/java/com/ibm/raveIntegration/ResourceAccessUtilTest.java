/*
 * Puts a session backed by the sample repository file on a mock servlet context, then checks the
 * state that determineState gives for each kind of id.
 */
package com.ibm.raveIntegration;

import static org.junit.Assert.assertSame;

import com.ibm.rave.openpages.model.states.PredefinedStates;
import com.openpages.sdk.OpenpagesSession;
import com.openpages.sdk.repository.RepositoryService;
import com.openpages.sdk.repository.ResourceId;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

/**
 * The state of a diagram object from its id and the user's access to it, on the sample repository.
 */
public class ResourceAccessUtilTest {

	@Test
	public void stateFollowsTheIdAndTheUsersAccess() throws Exception {
		MockServletContext context = new MockServletContext();
		// The session is stored under the OpenpagesSession class name on the context that the mock
		// request is built on.
		context.setAttribute(OpenpagesSession.class.getName(),
				new OpenpagesSession(new RepositoryService(new File("stubs/data/repository.json")), "tester"));
		MockHttpServletRequest request = new MockHttpServletRequest(context);

		// Blank and non-numeric ids give INACCESSIBLE, while a negative id and an id absent from
		// the sample data give DELETED; 3200 and 3000 differ by the tester's access in the sample
		// repository.
		assertSame(PredefinedStates.INACCESSIBLE, ResourceAccessUtil.determineState(" ", null, request));
		assertSame(PredefinedStates.INACCESSIBLE, ResourceAccessUtil.determineState("12a", null, request));
		assertSame(PredefinedStates.DELETED, ResourceAccessUtil.determineState("-5", null, request));
		assertSame(PredefinedStates.DELETED, ResourceAccessUtil.determineState("99", null, request));
		assertSame(PredefinedStates.INACCESSIBLE, ResourceAccessUtil.determineState("3200", null, request));
		assertSame(PredefinedStates.NO_STATE, ResourceAccessUtil.determineState("3000", null, request));
		assertSame(PredefinedStates.INACCESSIBLE, ResourceAccessUtil.determineState(new ResourceId(2102), null, true, request));
	}
}
