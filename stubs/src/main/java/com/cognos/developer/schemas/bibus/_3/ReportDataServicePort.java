// Stand-in for the Cognos Mashup Service, which can't be had here: a report server that answers from
// report output files. The output of a report for an object is the Cognos layoutData JSON in
// <folder>/<source report, each character but letters, digits, '.', '-' and '_' made '_'>/<objectId>.json;
// the answer keeps only the filterResult sections that the request's filters name.
package com.cognos.developer.schemas.bibus._3;

import com.cognos.developer.schemas.rds.types._2.CCSAuthenticationFault;
import com.cognos.developer.schemas.rds.types._2.CCSGeneralFault;
import com.cognos.developer.schemas.rds.types._2.CCSPromptFault;
import com.cognos.developer.schemas.rds.types._2.Filter;
import com.cognos.developer.schemas.rds.types._2.GetOutputRequest;
import com.cognos.developer.schemas.rds.types._2.GetOutputResponse;
import com.cognos.developer.schemas.rds.types._2.GetReportDataRequest;
import com.cognos.developer.schemas.rds.types._2.OutputType;
import com.cognos.developer.schemas.rds.types._2.PromptValue;
import com.cognos.developer.schemas.rds.types._2.SessionType;
import com.cognos.developer.schemas.rds.types._2.SessionTypeStatus;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ReportDataServicePort {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final File folder;

	public ReportDataServicePort(File folder) {
		this.folder = folder;
	}

	/** Runs the report for the objectId prompt's value; the stand-in's runs complete at once. */
	public GetOutputResponse getReportData(GetReportDataRequest request)
			throws RemoteException, CCSAuthenticationFault, CCSPromptFault, CCSGeneralFault {
		String objectId = null;
		for (PromptValue prompt : request.getPromptValues()) {
			if ("objectId".equals(prompt.getName())) {
				objectId = prompt.getValues()[0].getSimplePValue().getUseValue();
			}
		}
		if (objectId == null) {
			throw new CCSPromptFault("The report prompts for an objectId.");
		}
		File report = new File(new File(folder, request.getSourceID().replaceAll("[^A-Za-z0-9._-]", "_")), objectId + ".json");
		if (!report.isFile()) {
			throw new CCSGeneralFault("Report " + request.getSourceID() + " has no output for object " + objectId);
		}
		Set<String> sections = new HashSet<String>();
		for (Filter filter : request.getFilters()) {
			sections.add(filter.getFilterValue());
		}
		try {
			JsonNode output = MAPPER.readTree(report);
			Iterator<JsonNode> results = output.path("filterResultSet").path("filterResult").elements();
			while (results.hasNext()) {
				if (!sections.contains(results.next().path("filterValue").asText())) {
					results.remove();
				}
			}
			return new GetOutputResponse(new SessionType(SessionTypeStatus.complete),
					new OutputType(MAPPER.writeValueAsString(output)));
		} catch (IOException e) {
			throw new CCSGeneralFault("Report output " + report + " could not be read: " + e.getMessage());
		}
	}

	/** No run of the stand-in is left working, so no session has output to wait for. */
	public GetOutputResponse getOutput(GetOutputRequest request)
			throws RemoteException, CCSAuthenticationFault, CCSPromptFault, CCSGeneralFault {
		throw new CCSGeneralFault("No report run is working in this session.");
	}
}
