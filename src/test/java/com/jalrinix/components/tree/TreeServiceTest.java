/*
 * Runs two tree services against a TEST_DEPT table that is rebuilt before each test. The ExtJS
 * service reads through DeptConverterDao, whose converter maps the text and node type to the name
 * and deptType columns. The EasyUI service loads Dept entities through DeptDao. Asked for a node
 * ID, findTreeNodeList returns that node's children. Both tests expect them in treePath order and
 * converted by the service's adapter.
 */
package com.jalrinix.components.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalrinix.components.tree.dao.ITreeDao;
import com.jalrinix.components.tree.dao.impl.TreeDaoImpl;
import com.jalrinix.components.tree.domain.ITreeNode;
import com.jalrinix.components.tree.domain.ITreeNodeConverter;
import com.jalrinix.components.tree.service.ITreeService;
import com.jalrinix.components.tree.service.impl.AbstractTreeService;
import com.jalrinix.components.tree.service.impl.adapter.ExtJSAdapter.ExtJSTreeNodeCommond;
import com.jalrinix.components.tree.service.impl.adapter.ITreeAdapter;
import com.jalrinix.components.tree.service.impl.adapter.JQueryEasyUIAdapter.EasyUITreeNodeCommond;
import com.jalrinix.components.tree.ui.commond.ITreeNodeCommond;
import com.jalrinix.components.tree.ui.commond.ITreeQueryCommond;
import com.jalrinix.core.basedao.entity.IBaseEntity;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit.jupiter.SpringExtension;
import org.springframework.test.context.web.WebAppConfiguration;

@ExtendWith(SpringExtension.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"), @ContextConfiguration("classpath:spring-mvc.xml") })
class TreeServiceTest {

	@Autowired
	@Qualifier("com.jalrinix.components.tree.ExtJSDeptService")
	private ITreeService extJSService;

	@Autowired
	@Qualifier("com.jalrinix.components.tree.EasyUIDeptService")
	private ITreeService easyUIService;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/** root r: a (treePath 2, child a1), b (treePath 1), c (treePath 3, type column 1, no children) */
	@BeforeEach
	void twoLevelTree() {
		// IF NOT EXISTS followed by DELETE gives each test the same five rows, even if the table
		// survives from an earlier test or run.
		jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS TEST_DEPT (deptId VARCHAR(8) PRIMARY KEY, name VARCHAR(32), parentDeptId VARCHAR(8), treePath VARCHAR(32), deptType INT)");
		jdbcTemplate.execute("DELETE FROM TEST_DEPT");
		jdbcTemplate.execute("INSERT INTO TEST_DEPT VALUES ('r', 'Root', NULL, '0', NULL), ('a', 'A', 'r', '2', NULL), ('a1', 'A1', 'a', '2.1', NULL), "
				+ "('b', 'B', 'r', '1', NULL), ('c', 'C', 'r', '3', 1)");
	}

	// The anonymous query command only holds the node ID, which treeNodeID in the services reads
	// back.
	private ITreeQueryCommond asking(String nodeID) {
		return new ITreeQueryCommond() {
			private String id = nodeID;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}
		};
	}

	@Test
	void convertedNodesThroughExtJS() {
		List<ITreeNodeCommond> nodes = extJSService.findTreeNodeList(asking("r"));
		// Children of r sort by treePath: b "1", a "2", c "3". b has no children and is a leaf. a
		// has a1 and is not. c also has no children but is expected not to be a leaf; its only
		// difference from b is the deptType 1 that the converter exposes as node type.
		assertEquals("b:B:true a:A:false c:C:false", nodes.stream().map(ExtJSTreeNodeCommond.class::cast)
				.map(n -> n.getId() + ":" + n.getText() + ":" + n.isLeaf()).collect(Collectors.joining(" ")));
		// a has the single child a1.
		assertEquals(1, extJSService.findTreeNodeList(asking("a")).size());
	}

	@Test
	void entityNodesThroughEasyUI() {
		List<ITreeNodeCommond> nodes = easyUIService.findTreeNodeList(asking("r"));
		// On the entity path, c comes out "open" like b, because Dept.nodeType is transient and
		// never filled from deptType. Only a, which has a child, is "closed".
		assertEquals("b:B:open a:A:closed c:C:open", nodes.stream().map(EasyUITreeNodeCommond.class::cast)
				.map(n -> n.getId() + ":" + n.getText() + ":" + n.getState()).collect(Collectors.joining(" ")));
	}
}

/**
 * Maps TEST_DEPT onto the tree-node accessors: nodeID is deptId, text is name and parentNodeID is
 * parentDeptId.
 */
@Entity
@Table(name = "TEST_DEPT")
class Dept implements IBaseEntity, ITreeNode {
	@Id
	private String deptId;
	private String name;
	private String parentDeptId;
	private String treePath;
	private Integer deptType;
	/**
	 * Not a column, so a loaded Dept keeps this null whatever deptType holds.
	 */
	@Transient
	private Integer nodeType;

	public String getNodeID() {
		return deptId;
	}

	public void setNodeID(String nodeID) {
		deptId = nodeID;
	}

	public String getText() {
		return name;
	}

	public void setText(String text) {
		name = text;
	}

	public String getParentNodeID() {
		return parentDeptId;
	}

	public void setParentNodeID(String parentNodeID) {
		parentDeptId = parentNodeID;
	}

	public Integer getNodeType() {
		return nodeType;
	}

	public void setNodeType(Integer nodeType) {
		this.nodeType = nodeType;
	}
}

/**
 * Gives the base DAO the Dept entity and the name of its ID property, "deptId", because Dept does
 * not name that field nodeID.
 */
@Repository("com.jalrinix.components.tree.DeptDao")
class DeptDao extends TreeDaoImpl {
	public Class<? extends IBaseEntity> entityClass() {
		return Dept.class;
	}

	protected String nodeIdName() {
		return "deptId";
	}
}

/**
 * Adds a converter naming "name" as the text column and "deptType" as the node-type column, so the
 * node type reaches the tree on this path.
 */
@Repository("com.jalrinix.components.tree.DeptConverterDao")
class DeptConverterDao extends DeptDao {
	protected ITreeNodeConverter converter() {
		return new ITreeNodeConverter() {
			public String text() {
				return "name";
			}

			public String nodeType() {
				return "deptType";
			}
		};
	}
}

@Service("com.jalrinix.components.tree.ExtJSDeptService")
class ExtJSDeptService extends AbstractTreeService {
	@Autowired
	@Qualifier("com.jalrinix.components.tree.DeptConverterDao")
	private ITreeDao treeDao;

	public ITreeDao getDaoSupport() {
		return treeDao;
	}

	public ITreeAdapter getAdapter() {
		return TreeNodeType.ExtJS.getJSONTreeAdapter();
	}

	/**
	 * The requested node ID is taken straight from the query command's id.
	 */
	protected String treeNodeID(ITreeQueryCommond treeQueryCommond) {
		return treeQueryCommond.getId();
	}
}

/**
 * Inherits treeNodeID but replaces both the DAO, using plain Dept entities, and the adapter, using
 * EasyUI.
 */
@Service("com.jalrinix.components.tree.EasyUIDeptService")
class EasyUIDeptService extends ExtJSDeptService {
	@Autowired
	@Qualifier("com.jalrinix.components.tree.DeptDao")
	private ITreeDao entityTreeDao;

	public ITreeDao getDaoSupport() {
		return entityTreeDao;
	}

	public ITreeAdapter getAdapter() {
		return TreeNodeType.JQueryEasyUI.getJSONTreeAdapter();
	}
}
