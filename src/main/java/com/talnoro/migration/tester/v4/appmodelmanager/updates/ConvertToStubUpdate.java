/*
 * Turns a migrated test into a stub when the file update registry marks its source location as a
 * stub. update first copies the test's tags. It then either builds a single message switch from a
 * consumer-then-producer pattern, or moves the test's top-level actions into the stub, taking
 * those of a lone decision's true branch when there is one. Finally it puts the stub in place of
 * the test in the addition. The static producer and consumer type sets drive every pattern check
 * and the pair search, and ConsumerProducerPair carries that search's state through the recursion.
 */
package com.talnoro.migration.tester.v4.appmodelmanager.updates;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.MessageTransferUtils;
import com.talnoro.ghTester.gui.StubDefinition;
import com.talnoro.ghTester.gui.SubscribeActionDefinition;
import com.talnoro.ghTester.gui.SubscribeActionDefinitionProperties;
import com.talnoro.ghTester.gui.TestDefinition;
import com.talnoro.ghTester.gui.TestNode;
import com.talnoro.ghTester.project.ProjectTagDataStore;
import com.talnoro.ghTester.stub.messageswitch.CaseActionDefinition;
import com.talnoro.ghTester.stub.messageswitch.DefaultCaseActionDefinition;
import com.talnoro.ghTester.stub.messageswitch.SwitchActionDefinition;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.appmodelmanager.ResourceToAdd;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.tags.TagDataStores;
import com.talnoro.tags.user.InterfaceMode;
import com.talnoro.utils.throwable.GHException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This migration update will convert any matching test into a stub.
 *
 */
public final class ConvertToStubUpdate implements PreAdditionUpdate {
	/**
	 * A decision node's first child is treated as its true branch.
	 */
	private static final int TRUE_BRANCH_INDEX = 0;
	private static Set<String> s_producers = new HashSet<String>();
	private static Set<String> s_consumers = new HashSet<String>();

	static {
		s_producers.add("publish_action");
		s_producers.add("send_reply_action");
		s_producers.add("send_request_action");

		s_consumers.add("subscribe_action");
		s_consumers.add("receive_request_action");
	}

	private final MigrationContext m_cxt;

	public ConvertToStubUpdate(MigrationContext cxt) {
		m_cxt = cxt;
	}

	@Override
	public void update(ResourceToAdd addition) {
		EditableResource resource = addition.getResource();
		if( resource instanceof TestDefinition && FileUpdateRegistry.getInstance().isStub(addition.getSourceLocation())) {
			TestDefinition td = ((TestDefinition)resource);
			StubDefinition stub = new StubDefinition(m_cxt.getProject());

			processTagDataStore(td.getTagDataStore(), stub.getTagDataStore());

			
			// Only a root holding one decision, whose true branch is a consumer followed by a
			// producer with at most one sleep, gets a message switch; any other shape has its
			// actions moved across as they are.
			if(isSimplePattern(td.getActionTree())) {
				convertToSimpleStubMessageSwitch(td.getActionTree(), stub.getActionTree());
			} else {
				processStubActions(td.getActionTree(), stub.getActionTree());
			}
			
			// The stub keeps the test's ID and accepts all inputs and outputs; worker count and
			// connection binding come from the registry entry for the source location.
			stub.setID(td.getID());
			stub.getTagDataStore().setInputMode(InterfaceMode.ALL);
			stub.getTagDataStore().setOutputMode(InterfaceMode.ALL);
			stub.getProperties().setWorkers(FileUpdateRegistry.getInstance().getWorkers(addition.getSourceLocation()));
			stub.getProperties().setWorkerBoundToConnection(FileUpdateRegistry.getInstance().isWorkerBoundToConnection(addition.getSourceLocation()));
			MigrationUtils.updateTestActionNames(stub);
			// After this, later updates and the addition itself work with the stub rather than the
			// test.
			addition.setResource(stub);
		}
	}

	/**
	 * Children are read from last to first and each is inserted at index 0, so the stub gets them
	 * in their original order; for A, B, C the inserts give C, then B C, then A B C. An empty true
	 * branch falls through to moving the root's own children, which is the decision itself.
	 */
	private void processStubActions(TestNode testNode, TestNode stubNode) {
		if(hasSingleDecisionNode(testNode)) {
			TestNode trueBranch = testNode.getChild(0).getChild(TRUE_BRANCH_INDEX);
			if(trueBranch != null && trueBranch.getChildCount() > 0) {
				int childCount = trueBranch.getChildCount();
				for (int i = childCount - 1 ; i >= 0; i--) {
					TestNode child = trueBranch.getChild(i);
					stubNode.addChild(child, 0);
				}
				return;
			}
		}
		int childCount = testNode.getChildCount();
		for (int i = childCount - 1 ; i >= 0; i--) {
			TestNode child = testNode.getChild(i);
			stubNode.addChild(child, 0);
		}
	}

	private boolean isSimplePattern(TestNode node) {
		if(hasSingleDecisionNode(node) && hasSimpleTrueBranch(node.getChild(0).getChild(TRUE_BRANCH_INDEX))) {
			return true;
		}
		return false;
	}

	/**
	 * Accepts consumer plus producer, consumer plus producer plus sleep, or consumer plus sleep
	 * plus producer, each action childless; subscribe, sleep, publish passes, while subscribe,
	 * publish, publish fails because the third action is neither a sleep after a producer nor a
	 * producer after a sleep.
	 */
	private boolean hasSimpleTrueBranch(TestNode trueBranchNode) {
		if(trueBranchNode == null) {
			return false;
		}
		// Only two or three actions qualify. With two, getChild(2) is expected to return null,
		// which producerOnly relies on.
		if(trueBranchNode.getChildCount() < 2 || trueBranchNode.getChildCount() > 3) {
			return false;
		}
		TestNode child1 = trueBranchNode.getChild(0);
		TestNode child2 = trueBranchNode.getChild(1);
		TestNode child3 = trueBranchNode.getChild(2);

		if(!isConsumer(child1)) {
			return false;
		}
		boolean producerOnly = child3 == null && isProducer(child2);
		boolean producerThenSleep = child3 != null && isSleep(child3) && isProducer(child2);
		boolean sleepThenProducer = child3 != null && isProducer(child3) && isSleep(child2);
		if(!producerOnly && !producerThenSleep && !sleepThenProducer) {
			return false;
		}
		if(child1.getChildCount() != 0 || child2.getChildCount() != 0 || (child3 != null && child3.getChildCount() != 0)) {
			return false;
		}
		return true;
	}

	private boolean isSleep(TestNode node) {
		return node.getResource().getType().equals("sleep_action");		
	}

	private boolean isConsumer(TestNode node) {
		return s_consumers.contains(node.getResource().getType());
	}

	private boolean isProducer(TestNode node) {
		return s_producers.contains(node.getResource().getType());
	}

	private boolean hasSingleDecisionNode(TestNode node) {
		if(node.getChildCount() == 1 && node.getChild(0).getResource().getType().equals("decision_action")) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the tags by saving the source store into an in-memory XML config and restoring that
	 * config into the target store.
	 */
	private void processTagDataStore(ProjectTagDataStore sourceTDS,	ProjectTagDataStore targetTDS) {
		Config config = new SimpleXMLConfig();
		TagDataStores.saveState(sourceTDS, config);
		TagDataStores.restoreState(targetTDS, config);
	}

	/**
	 * With no consumer found, nothing is added to the stub's action tree and only a warning is
	 * reported; a consumer with no later producer still gets a switch, but its case stays empty.
	 */
	private void convertToSimpleStubMessageSwitch(TestNode sourceActionTree, TestNode targetActionTree) {
		ConsumerProducerPair pair = new ConsumerProducerPair();
		searchConsumerProducerPair(sourceActionTree, pair);
		TestNode consumer = pair.getConsumer();
		if(consumer != null) {
			TestNode caseAction = convertConsumer(targetActionTree, consumer);
			TestNode producer = pair.getProducer();
			if(producer != null) {
				caseAction.addChild(producer);
			}
		} else {
			MigrationReporter.getInstance().addResourceMigrationWarning(
					m_cxt.getSourceFile(),
					"Warning migrating to Stub. Could not locate a Subscribe Action or a Receive Request Action.");
		}
	}

	/**
	 * check all consumers.  For each consumer find producers.
	 */
	private void searchConsumerProducerPair(TestNode node, ConsumerProducerPair pair) {
		// Depth-first: children that have their own children are searched before this node's
		// direct children, and the search stops once a full pair is known. A consumer without a
		// later producer is kept only as a fallback when no consumer is recorded yet, so a
		// fallback found deeper wins over one found here.
		List<TestNode> containerChildren = getContainerChildren(node);
		if(!containerChildren.isEmpty()) {
			for (TestNode containerChild : containerChildren) {
				if(!pair.hasPair()) {
					searchConsumerProducerPair(containerChild, pair);
				}
			}
		}
		if(!pair.hasPair()) {
			for (TestNode child : node.getChildArray()) {
				if(isConsumer(child)) {
					TestNode producer = locateProducer(child);
					if(producer != null) {
						pair.setConsumer(child);
						pair.setProducer(producer);
						break;
					} else {
						if(pair.getConsumer() == null) {
							pair.setConsumer(child);
						}
					}
				}
			}
		}
	}

	private List<TestNode> getContainerChildren(TestNode node) {
		List<TestNode> ret = new ArrayList<TestNode>();
		for (TestNode child : node.getChildArray()) {
			if(child.getChildCount() != 0) {
				ret.add(child);
			}
		}
		return ret;
	}

	/**
	 * Looks only at siblings after the consumer and returns the first one whose type is a
	 * producer, or null when none follows.
	 */
	private TestNode locateProducer(TestNode consumer) {
		if(consumer != null) {
			TestNode sibling = consumer.getNextSibling();
			while(sibling != null) {
				if(s_producers.contains(sibling.getResource().getType())) {
					return sibling;
				}
				sibling = sibling.getNextSibling();
			}
			return null;
		}
		return null;
	}

	/**
	 * Builds a switch carrying the consumer's transport, formatter, subscriber config and ID, with
	 * one case holding the consumer's header and body; the switch is appended to actionTree and
	 * the case node is returned so the caller can attach the producer under it.
	 */
	private TestNode convertConsumer(TestNode actionTree, TestNode consumer) {
		SwitchActionDefinition switchAction = new SwitchActionDefinition(m_cxt.getProject());
		CaseActionDefinition caseAction = new CaseActionDefinition(m_cxt.getProject());
		SubscribeActionDefinition consumerResource = (SubscribeActionDefinition)consumer.getResource();
		SubscribeActionDefinitionProperties props = (SubscribeActionDefinitionProperties) consumerResource.getDefinitionProperties();

		switchAction.setTransportID(props.getTransportID());
		switchAction.setFormatterID(props.getFormatter());
		switchAction.setSubscriberConfig(props.getSubscriberConfig());
		switchAction.setID(consumerResource.getID());

		try {
			MessageTransferUtils.transferSettingsAndMessageToCaseOption(props.getHeader(), props.getBody(), caseAction, m_cxt.getProject(), MessageTransferUtils.MessageTransferTargetTabOptions.ALL, true, false);
		} catch (GHException e) {
			MigrationReporter.getInstance().addResourceMigrationError(
					m_cxt.getSourceFile(),
					"Error migrating to Stub. Could not configure Case Action : " + e.getMessage());
		}

		TestNode switchNode = switchAction.getRoot();
		TestNode caseNode = caseAction.getRoot();
		
		switchNode.addChild(caseNode);
		actionTree.addChild(switchNode);
		// Names and IDs for the case and the switch's default case are set only after the switch
		// is in actionTree, which both calls receive.
		MigrationUtils.updateActionNameAndID(caseAction, actionTree, m_cxt);
		MigrationUtils.updateActionNameAndID((DefaultCaseActionDefinition)switchAction.getDefaultPath().getResource(), actionTree, m_cxt);
		return caseNode;
	}

	private static class ConsumerProducerPair {
		private TestNode m_consumer;
		private TestNode m_producer;

		/**
		 * @return the consumer
		 */
		public TestNode getConsumer() { return m_consumer; }
		/**
		 * @param consumer the consumer to set
		 */
		public void setConsumer(TestNode consumer) { m_consumer = consumer; }
		/**
		 * @return the producer
		 */
		public TestNode getProducer() { return m_producer; }
		/**
		 * @param producer the producer to set
		 */
		public void setProducer(TestNode producer) { m_producer = producer; }

		/**
		 * Complete only when both consumer and producer are set; this is the condition that ends
		 * the recursive search.
		 */
		public boolean hasPair() {
			if(m_consumer != null && m_producer != null) {
				return true;
			}
			return false;
		}
	}
}
