package com.ibm.raveIntegration;

import com.ibm.rave.openpages.model.ContainerElement;
import com.ibm.rave.openpages.model.Diagram;
import com.ibm.rave.openpages.model.Element;
import com.ibm.rave.openpages.model.ElementFactory;
import com.ibm.rave.openpages.model.Entity;
import com.ibm.rave.openpages.model.NamedElement;
import com.ibm.rave.openpages.model.entity.EntityDiagram;
import com.openpages.aurora.util.StringUtil;
import com.openpages.sdk.OpenpagesSession;

import java.util.HashMap;

/**
 *         This parser expects a csv with the following properties for each row.
 *         <type><objId><parentId><name><CrossTrackUrl><Tooltip><RiskCount>
 *         <RiskCountState><ControlCount>< ControlCountState>
 *         
 *         How it works.
 *             Phase 1 - read data one row at a time 
 *                 Phase 2 - determine the type of object being processed - one of the following: 
 *                      Entity Unit - a unit entity to be plotted on the visualization. 
 *                      Process Unit - a process to be plotted on the visualization. 
 *                      I/O Unit - an input or output to be plotted on the visualization. 
 *                 Phase 3 - process the object according to it type. 
 */
public class HierarchyDiagramModelCreator extends AbstractProcessDiagramModelCreator
{
	public enum RowType
	{
		P, S, I, O
	}


	/**
	 * Positions here must match the index fields below: Type 0, ID 1, Parent ID 2, Name 3, Risk
	 * Count 6, Risk Status 7, Control Count 8, Control Status 9.
	 */
	private static final String[] REQUIRED_COLUMN_NAMES = {"Type","ID", "Parent ID", "Name", "CrossTrack URL", "Tooltip", "Risk Count" , "Risk Status", "Control Count" , "Control Status"};
	private int _typeIdx = 0;
	private int _startMainObjectIdx = 1;
	private int _startParentObjectIdx = 2;
	private int _startNameIdx = 3;
	private int _riskCountIdx=6;
	private int _controlCountIdx=8;
	private int _riskCountStatusIdx=7;
	private int _controlCountStatusIdx=9;
	
	public final static String PROP_PARENT_ID = "parentId";
	public final static String PROP_TYPE = "type";
	public final static String PROP_TYPE_ENTITY_VALUE = "e";
	
	// define a maximum number of levels down
	public final static int MAX_LEVELS=100;

	// resulting diagram
	private EntityDiagram _entityDiagram = null;

	
	// map of items being processed - entities and entity containers.
	private HashMap<String, ContainerElement> _elementsMap=new HashMap<String, ContainerElement> ();
	

	/**
	 * The diagram exists from construction, so getResult never returns null even before any row;
	 * its label and description are replaced once a root entity row is read.
	 */
	HierarchyDiagramModelCreator(OpenpagesSession session)
	{
		super(REQUIRED_COLUMN_NAMES, session);
		// initialize the diagram (with defaults - will be updated with actual values during processing)
		createDiagram("","");

	}

	@Override
	public Diagram getResult()
	{
		return _entityDiagram;
	}

	
	
	/**
	 * create a diagram for DV model representing the process hierarchy
	 * 
	 * @param title
	 *            the title to display for the diagram
	 * @param desc
	 *            the description of this diagram
	 */
	protected void createDiagram(String title, String desc)
	{
		_entityDiagram = ElementFactory.createEntityDiagram("Process Hierarchy", "Process Hierarchy Diagram");
	}

	
	@Override
	public void verifyColumns()
	{
		// this report is not using any of the pre-verified columns
	}

	
	@Override
	protected int getTypeIdx()
	{
		return this._typeIdx;
	}
	
	@Override
	protected int getParentIdIdx()
	{
		// Parent ids are read through getParentObjectIdx instead.
		return -1;// not used
	}
	
	@Override
	protected int getMainObjectIdx()
	{
		return _startMainObjectIdx;
	}
	
	protected int getParentObjectIdx()
	{
		return this._startParentObjectIdx;
	}
	
	protected int getNameIdx()
	{
		return this._startNameIdx;
	}
	
	
	private int getRiskCountIdx()
	{
		return _riskCountIdx;
	}
	
	private int getControlCountIdx()
	{
		return _controlCountIdx;
	}
	
	private int getRiskCountStatusIdx()
	{
		return _riskCountStatusIdx;
	}

	protected int getControlCountStatusIdx()
	{
		return this._controlCountStatusIdx;
	}

	
	@Override
	protected Entity handleEntityValues(String[] colValues) 
	{
		String id = getColumnValue(getMainObjectIdx(), colValues);

		// the object id is required
		if (StringUtil.isEmpty(id) )
		{
			throw new IllegalStateException("Object ID cannot be blank.");
		}
		
		// A repeated id returns the first entity unchanged and skips the resets below; the cast
		// fails if the id was first stored as a non-entity element.
		Entity existingEntity=(Entity) _elementsMap.get(id);
		if (existingEntity!=null)
		{
			//we already processed this entity
			return existingEntity;
		}
			
		// get the entity
		Entity entity= (Entity) createDiagramElement
				(id, ElementType.Entity, getNameIdx(), colValues);
		
		// store the entity - we use this to connect parent and child entities
		_elementsMap.put(id,entity);
		
		// we're done with the previous rows - reset the values
		resetPreviousElements();

		// Only a new entity clears the earlier row state, so rows that follow belong to this
		// entity.
		resetPreviousRiskControlState();
		
		String parentId=getColumnValue(getParentObjectIdx(), colValues);
		
		if (StringUtil.isEmpty(parentId))
		{
			// an empty parent id marks the top level - use -1 to set it as the root
			parentId=ROOT_ID;
		}
		

		// set the parent id
		entity.setProperty(PROP_PARENT_ID,parentId, true);
		entity.setProperty(PROP_TYPE,PROP_TYPE_ENTITY_VALUE, true);
		
		// A later root row replaces the diagram root and its label.
		if (parentId.equals(ROOT_ID))
		{
			_entityDiagram.setRoot(entity);

			_entityDiagram.setVisibleLevels(MAX_LEVELS);
			
			_entityDiagram.setLabel (entity.getLabel());
			_entityDiagram.setDescription(entity.getDescription());
			return entity;
		}

		// set the parentage if available
		ContainerElement parent=_elementsMap.get(parentId);
		// A parent must come in an earlier row; otherwise the entity stays unattached.
		if (parent==null)
		{
			return entity;
		}
		
		parent.addChild(entity);
		return entity;
	}
	
	
	
	@Override
	protected Element handleProcessValues(String[] colValues) 
	{
		return handleValuesByElementType(ElementType.SubProcess, getMainObjectIdx(), colValues);
	}

@Override
protected Element handleSubProcessValues(String[] colValues) 
{
	return handleValuesByElementType(ElementType.SubProcess, getMainObjectIdx(), colValues);
}
	
	@Override
	protected Element handleInputValues(String[] colValues) 
	{
		return handleValuesByElementType(ElementType.Input, getMainObjectIdx(), colValues);
	}

	@Override
	protected Element handleOutputValues(String[] colValues) 
	{
		return handleValuesByElementType(ElementType.Output, getMainObjectIdx(), colValues);
	}
	
	private Element handleValuesByElementType(ElementType elementType, int startColIdx, String[] colValues) 
	{
		String id = getColumnValue(startColIdx, colValues);

		// the object id is required
		if (StringUtil.isEmpty(id))
		{
			throw new IllegalStateException("Object ID cannot be blank.");
		}
		// For a repeated id the owning entity is returned again; the row values are not re-read.
		Element existingElement=_elementsMap.get(id);
		if (existingElement!=null)
		{
			//we already processed this entity
			return getParentEntity(id);
		}
		
		// get the element
		NamedElement element = createDiagramElement(id, elementType, getNameIdx(), colValues);
		
		// store the element - used to find the owning entity later
		_elementsMap.put(id,(ContainerElement) element);
		
		String parentId = getColumnValue(getParentObjectIdx(), colValues);
		
		if (StringUtil.isEmpty(parentId))
		{
			// an empty parent id marks the top level
			parentId=ROOT_ID;
		}
		
		// set the parent id
		element.setProperty(PROP_PARENT_ID,parentId, true);
		
		// Non-entity elements never get PROP_TYPE, so the walk climbs until it reaches an element
		// marked as an entity.
		return getParentEntity(id);
	}
	
	
	@Override
	protected void addRisk(Element parentElement, String[] colValues) 
	{
		// A blank or non-numeric count throws NumberFormatException; parentElement must be an
		// Entity.
		int riskCount=Integer.valueOf(getColumnValue(getRiskCountIdx(), colValues));
		String status=getColumnValue(getRiskCountStatusIdx(), colValues);
		
		Entity entity=(Entity) parentElement;
		entity.setSummarizedRiskCount(riskCount);
		entity.setSummarizedRiskState(convertStatusToState(status));
	}

	@Override
	protected void addControl(Element parentElement, String[] colValues) 
	{
		// Same rules as addRisk: the count must parse as an int and parentElement must be an
		// Entity.
		int controlCount=Integer.valueOf(getColumnValue(getControlCountIdx(), colValues));
		String status=getColumnValue(getControlCountStatusIdx(), colValues);
		Entity entity=(Entity) parentElement;
		
		entity.setSummarizedControlCount(controlCount);
		entity.setSummarizedControlState(convertStatusToState(status));		
	}
	
	/**
	 * Walks parent ids from id upward. Returns null if any id on the way is not in the map.
	 * Returns the last element if the root or an empty parent id is reached first. The parent
	 * links must end, since the loop has no step limit.
	 */
	protected Element getParentEntity(String id)
	{
		NamedElement element=null;
		
		// we need to check the current element
		for (; !ROOT_ID.equals(id) && id!=null && !id.isEmpty(); id=element.getProperty(PROP_PARENT_ID) )
		{
			// get the next parent in the stack
			element=_elementsMap.get(id);
			// stop if the parent is not found
			if (element==null)
			{
				break;
			}
			
			String type = element.getProperty (PROP_TYPE);
			if (type!=null && type.equals (PROP_TYPE_ENTITY_VALUE))
			{
				break;
			}
		}
		
		// the closest entity found, or the last element visited
		return element;
	}

	
}
