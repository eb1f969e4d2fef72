/*
 * Stand-in for the dTree script that the multiSelectTree tag's markup calls and no registry
 * serves: a small working replacement written from those calls, with only the members they use.
 * new dTree(name) must be stored in a page variable of that name; add(id, parentId, label, ...)
 * takes the checked flag as its tenth argument, and parentId -1 marks a top-level node. The tree
 * is written with document.write(tree). Top-level nodes are always drawn, all nodes start open,
 * and no images are drawn.
 */
function dTree(name) {
	this.name = name;
	this.config = {
		showRoot: true,
		useIcons: false,
		showCheckbox: false,
		toggleNode: false,
		defaultCheckboxName: 'ids'
	};
	this.nodes = [];
}

dTree.prototype.add = function(id, parentId, label) {
	this.nodes.push({
		id: String(id),
		parentId: String(parentId),
		label: String(label),
		checked: arguments[9] === true,
		open: true
	});
};

dTree.escape = function(text) {
	return text.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
			.replace(/"/g, '&quot;');
};

/* The markup of the nodes under parentId, each followed by its own children. */
dTree.prototype.children = function(parentId) {
	var html = '';
	for (var i = 0; i < this.nodes.length; i++) {
		var node = this.nodes[i];
		if (node.parentId != parentId) {
			continue;
		}
		var children = this.children(node.id);
		html += '<div class="dTreeNode">';
		if (children && this.config.toggleNode) {
			html += '<a href="javascript:' + this.name + '.toggle(' + i + ');" id="' + this.name
					+ '_t' + i + '">-</a> ';
		} else {
			html += '&nbsp;&nbsp; ';
		}
		if (this.config.showCheckbox) {
			html += '<input type="checkbox" name="' + dTree.escape(this.config.defaultCheckboxName)
					+ '" value="' + dTree.escape(node.id) + '"' + (node.checked ? ' checked' : '') + '> ';
		}
		html += '<span>' + dTree.escape(node.label) + '</span>';
		if (children) {
			html += '<div id="' + this.name + '_c' + i + '" style="margin-left:1.5em">' + children
					+ '</div>';
		}
		html += '</div>';
	}
	return html;
};

dTree.prototype.toString = function() {
	return '<div class="dtree">' + this.children('-1') + '</div>';
};

/* Shows or hides the children of node i. */
dTree.prototype.show = function(i, open) {
	var children = document.getElementById(this.name + '_c' + i);
	if (!children) {
		return;
	}
	this.nodes[i].open = open;
	children.style.display = open ? 'block' : 'none';
	var toggle = document.getElementById(this.name + '_t' + i);
	if (toggle) {
		toggle.innerHTML = open ? '-' : '+';
	}
};

dTree.prototype.toggle = function(i) {
	this.show(i, !this.nodes[i].open);
};

dTree.prototype.openAll = function() {
	for (var i = 0; i < this.nodes.length; i++) {
		this.show(i, true);
	}
};

dTree.prototype.closeAll = function() {
	for (var i = 0; i < this.nodes.length; i++) {
		this.show(i, false);
	}
};
