/*
 * Builds and rewrites configuration trees for migrated message actions. A message node tree is
 * built from the first root of a message schema. Action group configs are attached to nodes found
 * by slash-separated name paths, and the tree is then serialised into a new SimpleXMLConfig.
 * addRootInlineNodeFormatter wraps an existing node config inside such a fresh root, adds field
 * expander and optional node processor children, and rewrites recorded paths through updatePaths.
 * Other helpers read an action's transport and formatter from its resourceConfig child, with
 * paired reply actions falling back to a cached request action, and reorder a body config's
 * children.
 */
package com.talnoro.migration.tester.v4.utils;

import com.talnoro.a3.a3GUI.MessageFieldNodePath;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.MessageFieldNodes;
import com.talnoro.a3.a3utils.MessageFormatterManager;
import com.talnoro.a3.a3utils.MessageSchema;
import com.talnoro.a3.a3utils.SubscriberMessageFieldNodes;
import com.talnoro.a3.a3utils.fieldexpander.FieldExpanderManager;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.serialisation.MessageFieldNodeConfigSerializer;
import com.talnoro.a3.xml.fieldexpander.XMLFieldExpander;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.fieldactions.FieldActionGroup;
import com.talnoro.migration.tester.v4.ActionReference;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.schema.Root;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaProvider;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.StaticSchemaProvider;
import com.talnoro.schema.mapping.MappingParams;
import com.talnoro.schema.mapping.MessageSchemaApplicator;
import com.talnoro.schema.mapping.MessageSchemaValidator;
import com.talnoro.type.NativeTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MigrationConfigUtils {

	/**
	 * This creates a Config for the default root of the given message schema, with associated field and
	 * filter action group configs.
	 * <p>
	 * The two maps map message node paths (node names separated by "/") to lists of
	 * field and filter action group configs respectively.
	 */
	public static Config getConfigForDefaultRoot(MessageSchema msgSchema, Map<String, List<Config>> fieldActionUpdates,
			Map<String, List<Config>>filterActionUpdates) {
		MessageFieldNode mfn = MessageFieldNodes.create();
        SchemaProvider provider = StaticSchemaProvider.getSchemaProvider();
        Schema schema = provider.getSchema(msgSchema.getSchemaSourceID());
        Root root = schema.getRoots().getChild(0);
        // The settings object reports isIncludeOptionalFields as true, so the tree built from root
        // 0 of the schema covers optional fields that the action paths below may name.
        MappingParams schemaProcessingContext  = new MappingParams( provider, schema, root ).erase().settings(MigrationMessageFieldNodeSettings.getInstance());
        MessageSchemaApplicator.apply( mfn, schemaProcessingContext );
        // Field action groups are attached before filter groups. Each config in a path's list is
        // applied in list order by its own call.
        for (Map.Entry<String, List<Config>> entry : fieldActionUpdates.entrySet()) {
        	String nodePath = entry.getKey();
        	List<Config> fagConfigs = entry.getValue();
        	for (Config fagConfig : fagConfigs) {
            	applyActionToNode(mfn, nodePath, fagConfig, false);
            	
        	}
        }
        for (Map.Entry<String, List<Config>> entry : filterActionUpdates.entrySet()) {
        	String nodePath = entry.getKey();
        	List<Config> fagConfigs = entry.getValue();
        	for (Config fagConfig : fagConfigs) {
            	applyActionToNode(mfn, nodePath, fagConfig, true);
            	
        	}
        }
        SimpleXMLConfig config = new SimpleXMLConfig();
        MessageFieldNodeConfigSerializer.saveState(mfn, config);
        return config;
    }
	
	
	/**
	 * The group is restored from fagConfig before the node is looked up. isFilterAction then
	 * chooses between the node's filter action group and its field action group.
	 */
	private static void applyActionToNode(MessageFieldNode node,
			String nodePath, Config fagConfig, boolean isFilterAction) {
		FieldActionGroup fag = new FieldActionGroup();
    	fag.restoreState(fagConfig);
    	// The first segment is matched against the children of the given node, not the node
    	// itself. A path that names no node gives null here, and its actions are dropped.
    	MessageFieldNode mfn = getNodeWithPath(node, Arrays.asList(nodePath.split("/")));
    	if (mfn == null) {
    		return;
    	}
    	if (isFilterAction) {
    		mfn.setFilterActionGroup(fag);
    	} else {
    		mfn.setFieldActionGroup(fag);
    	}
		
	}


	/**
	 * A depth-first search that matches one name per level. When siblings share a name and the
	 * first match has no descendant for the rest of the path, the search moves on to later
	 * siblings. Example: for the path [Body, Item] where only the second of two Body children
	 * holds Item, that second Body's Item is returned. String.split always yields at least one
	 * element, so get(0) has an entry.
	 */
	private static MessageFieldNode getNodeWithPath(MessageFieldNode node,
			List<String> nodePath) {
		String nodeName = nodePath.get(0);
		for (MessageFieldNode childNode : node.getChildren()) {
			if (childNode.getName().equals(nodeName)) {
				MessageFieldNode found = null;
				if (nodePath.size() > 1) {
					found = getNodeWithPath(childNode, nodePath.subList(1, nodePath.size()));
				} else {
					found = childNode;
				}
				if (found != null) {
					return found;
				}
			}
		}
		return null;
		
	}


	/**
	 * This creates a config representing a clean new root Message with the given schema id
	 */
	public static Config createNewRootConfig(MessageSchema msgSchema, boolean isPublisher) {
		MessageFieldNode newRoot;
    	// Publisher roots and subscriber roots come from different node factories. Both then go
    	// through the same schema, validation, defaults and save steps.
    	if(isPublisher) {
    		newRoot = MessageFieldNodes.create();
    	} else {
    		newRoot = SubscriberMessageFieldNodes.create();
    	}
    	SchemaProvider provider = StaticSchemaProvider.getSchemaProvider();
		SchemaSource schemaSource = provider.getSource(msgSchema.getSchemaSourceID());
		Schema schema = provider.getSchema(schemaSource.getID());
		MappingParams context = new MappingParams(provider, schema, schema.getRoots().getChild(0)).erase();
		MessageSchemaApplicator.apply(newRoot, context);
		MessageSchemaValidator.validate(newRoot, StaticSchemaProvider.getSchemaProvider());
		
		// Action defaults are added after validation and before saving, so the returned config
		// carries them.
		MessageFieldNodes.ensureActionDefaults(newRoot);
		Config newRootConfig = new SimpleXMLConfig();
		MessageFieldNodeConfigSerializer.saveState(newRoot, newRootConfig);
		return newRootConfig;
	}
	
	/**
	 * Wraps oldNodeConfig inside a new root built from the formatter's message schema. It returns
	 * the new root and also renames oldNodeConfig, which the caller passed in.
	 */
	public static Config addRootInlineNodeFormatter(Config oldNodeConfig, String messageFormatterID, int coreTypeInt,
            String coreTypeName, String nodeFormatterId, String schemaSourceId, String fieldExpanderId, boolean isPubliser, String nodeProcessorId) {
		
		Config newRootConfig = createNewRootConfig(MessageFormatterManager.getMessageSchema(messageFormatterID), isPubliser);
		// The old name has to be copied here, because oldNodeConfig is renamed to _c further down.
		newRootConfig.setName(oldNodeConfig.getName());
		String schema = oldNodeConfig.getString("sch");
		// The freshly built root must contain a _c child, because the settings below are written
		// onto it.
		Config _cConfig = newRootConfig.getChild("_c");
		_cConfig.set("type", NativeTypes.MESSAGE.getType());
		_cConfig.set("coreTypeInt", coreTypeInt);
		_cConfig.set("coreTypeName", coreTypeName);
		_cConfig.set("nodeFormatter", nodeFormatterId);
		_cConfig.set("sch", schemaSourceId);
		String rootID = MigrationConfigUtils.getRootID(oldNodeConfig);
		// The expander config uses the old node's own sch value and root ID, while _c's sch
		// attribute is set from schemaSourceId.
		Config expanderConfig = MigrationConfigUtils.createFieldExpanderConfig(fieldExpanderId, schema, rootID);
		_cConfig.addChild(expanderConfig);
		if (nodeProcessorId != null) {
			_cConfig.addChild(MigrationConfigUtils.createNodeProcessor(nodeProcessorId));
		}
		
		// The old node is attached under _c and then renamed _c, so it ends up as a _c nested
		// inside _c.
		_cConfig.addChild(oldNodeConfig);
		oldNodeConfig.setName("_c");
		// The prefix is built as separator + _c's name attribute + separator + old node's name
		// attribute + separator. Example: with separator "/", names "Msg" and "Text", a path
		// "/a/b" becomes "/Msg/Text/a/b".
		StringBuilder sb = new StringBuilder();
		sb.append(MessageFieldNodePath.MESSAGEFIELDNODE_PATH_SEPERARTOR_CHAR);
		sb.append(_cConfig.getString("name", ""));
		sb.append(MessageFieldNodePath.MESSAGEFIELDNODE_PATH_SEPERARTOR_CHAR);
		sb.append(oldNodeConfig.getString("name", ""));
		sb.append(MessageFieldNodePath.MESSAGEFIELDNODE_PATH_SEPERARTOR_CHAR);
		// This covers the whole new root, including the moved old node's subtree.
		MigrationConfigUtils.updatePaths(newRootConfig, MessageFieldNodePath.MESSAGEFIELDNODE_PATH_SEPERARTOR_CHAR, sb.toString());
		return newRootConfig;
	}
	
	
	/**
	 * Recurses over the whole tree, but rewrites the path attribute only on setAction, setFilter
	 * and updateField nodes. Their children are visited either way. replaceFirst treats oldPath as
	 * a regular expression and replaces only its first match in each path. A matching node with no
	 * path is left unchanged.
	 */
	public static void updatePaths(Config config, String oldPath, String newPath) {
		if (containsPathAttribute(config.getName())) {
			String path = config.getString("path");
			if (path != null) {
				path = path.replaceFirst(oldPath, newPath);
				config.set("path", path);
			}
			
		}
		for (Iterator<Config> childrenIterator = config.getChildren().iterator();
	                           childrenIterator.hasNext();) {
			updatePaths(childrenIterator.next(), oldPath, newPath);
		}
	}


	private static boolean containsPathAttribute(String nodeName) {
		if ("setAction".equals(nodeName) || "setFilter".equals(nodeName) || "updateField".equals(nodeName)) {
			return true;
		}
		return false;
	}


	/**
	 * Creates a field expander properties object for the given field expander ID.
	 * XML defaults are applied for the XML expander, and if requested, V4 preferences
	 * are put in place for properties of the same name.
	 *
	 * @param expanderId the field expander ID
	 * @param useV4Prefs whether to apply V4 preferences
	 * @return the field expander properties
	 */
	public static FieldExpanderProperties createFieldExpanderProperties(final String expanderId, boolean useV4Prefs) {
		final FieldExpanderProperties props = FieldExpanderManager.getInstance().createProperties(null,
				expanderId);
		// expanderId must not be null, because equals is called on it.
		if (expanderId.equals("XML_EXPANDER")) {
			setXmlPropertyDefaults(props);
		}
		// V4 preferences are applied after the XML defaults, so a preference with the same
		// property name overrides them.
		if (useV4Prefs) {
			setV4PropertyDefaults(props);
		}
		return props;
	}

	private static void setV4PropertyDefaults(final FieldExpanderProperties props) {
		// Only keys already in props are consulted, so preferences never add new properties. A
		// null preference keeps the existing value.
		for (String name : props.keySet()) {
			String value = MigrationUtils.getV4Preference(name);
			if (value != null) {
				props.put(name, value);
			}
		}
	}

	private static void setXmlPropertyDefaults(FieldExpanderProperties props) {
		props.put("XML.declaration", Boolean.TRUE.toString());
		props.put("XML.normalise", Boolean.TRUE.toString());
		props.put("XML.nullvalues", Boolean.TRUE.toString());
		props.put("XML.cdata", Boolean.FALSE.toString());
		props.put("XML.xmlFormat", XMLFieldExpander.XML_MULTI_LINE);
		props.put("XML.encoding", "UTF-8");
		props.put("XML.space", Boolean.TRUE.toString());
	}

	public static Config createFieldExpanderConfig(final String expanderID, final String schema, final String rootID) {
		// Expanders built here always take V4 preferences.
		FieldExpanderProperties props = createFieldExpanderProperties(expanderID, true);
		props.setSchemaName(schema);
		props.setRoot(rootID);
		SimpleXMLConfig propsConfig = new SimpleXMLConfig();
		props.saveTo( propsConfig );

		return propsConfig;
	}

	public static Config createNodeProcessor(final String nodeProcessorID) {
		SimpleXMLConfig processorConfig = new SimpleXMLConfig("nodeProcessor");
		processorConfig.set("id", nodeProcessorID);
		return processorConfig;
	}

	/**
	 * assocDef's defaultID is tried first, then its fixedID. The message's assocdefid attribute is
	 * read only when there is no assocDef child, so an assocDef with neither ID yields null even
	 * if assocdefid is set.
	 */
	public static String getRootID(Config message) {
		String id = null;
		final Config adConfig = message.getChild("assocDef");
		if (adConfig != null) {
			id = adConfig.getString("defaultID");
			if (id == null) {
				id = adConfig.getString("fixedID");
			}
		} else {
			id = message.getString("assocdefid");
		}
		return id;
	}

	/**
	 * Returns the transport of the action. If it is a paired action without a transport of its own,
	 * the transport of the referenced request action is used, if that action is cached.
	 */
	public static String getTransport(Config config, MigrationContext context, boolean isPairedAction) {
		String transport = getTransportFromConfig(config);
		// A paired action with no transport falls back to the cached request action named by
		// resourceConfig "replyTo" (Send Reply) or "sendRequestName" (Receive Reply). If that action
		// is not cached, the result stays "".
		if (isPairedAction && transport.equals("")) {
			Config resConfig = config.getChild("resourceConfig");
			// replyTo takes precedence, and sendRequestName serves only as its default.
			ActionReference sendRequest = context.getCachedTestAction(resConfig.getString("replyTo", resConfig.getString("sendRequestName")));
			if (sendRequest != null) {
				transport = sendRequest.getPreMigrationTransport();
			}
			
		}
		return transport;
	}
	
	/**
	 * Mirrors getTransport for the formatter. A paired action with an empty formatter takes the
	 * cached request action's pre-migration formatter, or keeps "" when that action is not cached.
	 */
	public static String getFormatter(Config config, MigrationContext context, boolean isPairedAction) {
		String formatter = getFormatterFromConfig(config);
		if (isPairedAction && formatter.equals("")) {
			Config resConfig = config.getChild("resourceConfig");
			ActionReference sendRequest = context.getCachedTestAction(resConfig.getString("replyTo", resConfig.getString("sendRequestName")));
			if (sendRequest != null) {
				formatter = sendRequest.getPreMigrationFormatter();
			}
			
		}
		return formatter;
	}

	private static String getTransportFromConfig(Config config) {
		Config resConfig = config.getChild("resourceConfig");
		// A missing attribute gives "" rather than null, which the callers' equals("") checks rely
		// on.
		return resConfig.getString("transport", "");
	}
	
	private static String getFormatterFromConfig(Config config) {
		Config resConfig = config.getChild("resourceConfig");
		return resConfig.getString("formatter", "");
	}

	/**
	 * True only for the send_reply_action and receive_reply_action types. A missing type gives
	 * false.
	 */
	public static boolean isLinkedAction(Config config) {
		String type = config.getString("type");
		if (type != null && (type.equals("send_reply_action") || type.equals("receive_reply_action"))) {
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds bodyConfig's children with fieldConfig placed before the child at index. Example:
	 * [A,B,C] with index 1 gives [A,F,B,C], and index 3 or more gives [A,B,C,F]. An empty body
	 * just receives fieldConfig.
	 */
	public static void setChildAtIndex(Config fieldConfig, Config bodyConfig, int index) {
		// Children are copied out first so the live child collection is not modified while it is
		// being iterated.
		List<Config> currentChildren = new ArrayList<>();
		for (Iterator<Config> it = bodyConfig.getChildren().iterator(); it.hasNext();) {
			currentChildren.add(it.next());
		}
		for (Config child : currentChildren) {
			bodyConfig.removeChild(child);
		}
		if (!currentChildren.isEmpty()) {
			for (int i = 0; i < currentChildren.size(); i++) {
				if (i == index) {
					bodyConfig.addChild(fieldConfig);
				}
				bodyConfig.addChild(currentChildren.get(i));
			}
			// an index at or beyond the end appends the field
			if (index >= currentChildren.size()) {
				bodyConfig.addChild(fieldConfig);
			}
		} else {
			bodyConfig.addChild(fieldConfig);
		}
	}
}
